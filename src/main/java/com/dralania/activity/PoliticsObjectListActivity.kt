/*
 * Hosts the politics-object list fragment in a bare FrameLayout. The caller passes a CatalogItem
 * under "catalog"; the activity titles itself from that item and forwards the whole extras bundle
 * as the fragment's arguments. The fragment later finishes the activity with the chosen item,
 * returned for request code 12306.
 */
package com.dralania.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.dralania.fragment.PoliticsMediaNumberTypeListFragmentV2
import com.fenralia.app.model.news.CatalogItem

/**
 * 选择问政对象，结果以请求码 12306 返回
 */
class PoliticsObjectListActivity : AppCompatActivity() {

    companion object {
        fun startChoosePoliticsObject(activity: Activity, catalogItem: CatalogItem) {
            activity.startActivityForResult(
                Intent(activity, PoliticsObjectListActivity::class.java).putExtra("catalog", catalogItem), 12306
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = android.R.id.list_container
        setContentView(container)
        title = intent.getParcelableExtra<CatalogItem>("catalog")?.politics_identification
        // Added only on first creation; after recreation the fragment manager restores the
        // existing fragment, so adding again would stack a second list.
        if (savedInstanceState == null) {
            val fragment = PoliticsMediaNumberTypeListFragmentV2()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(container.id, fragment).commit()
        }
    }
}
