package com.lanmelor.activity

import android.os.Bundle
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.search.SearchHaoResultFragment
import com.fenralia.app.model.activity.BaseBackActivity

/**
 * 更多公众号：全部号的列表，可关注、进号主页（即空关键词的公众号搜索）
 */
class XSubscribeMoreActivity : BaseBackActivity() {

    override fun getLayoutResID(): Int = R.layout.activity_x_subscribe_more

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.subscribe_container, SearchHaoResultFragment.getInstance("")).commit()
        }
    }
}
