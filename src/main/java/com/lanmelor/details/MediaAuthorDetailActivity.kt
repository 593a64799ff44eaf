package com.lanmelor.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.google.gson.Gson
import com.lanmelor.holder.LanmeLor2DynamicBaseViewHolder
import com.lanmelor.model.listitem.LanmeLorListItem
import io.reactivex.disposables.Disposable

/**
 * 作者号主页：该作者的动态列表
 */
class MediaAuthorDetailActivity : AppCompatActivity() {

    companion object {
        /** 打开作者 userId 的主页 */
        fun start(context: android.content.Context, userId: String?) {
            context.startActivity(android.content.Intent(context, MediaAuthorDetailActivity::class.java).putExtra("author_id", userId))
        }
    }

    private val items = ArrayList<LanmeLorListItem>()
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        list.id = R.id.mediaAuthorDynamicList
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = object : RecyclerView.Adapter<LanmeLor2DynamicBaseViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LanmeLor2DynamicBaseViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.lanmelor2_dynamic_item, parent, false)
            )

            override fun onBindViewHolder(holder: LanmeLor2DynamicBaseViewHolder, position: Int) = holder.update(items[position])

            override fun getItemCount() = items.size
        }
        setContentView(list)
        disposable = DataInvokeUtil.getLanmeLorApi().getAuthorDynamics(intent.getStringExtra("author_id"), 1, 20)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({
                val rows = it.optJSONObject("data")?.optJSONArray("list")
                for (i in 0 until (rows?.length() ?: 0)) {
                    items.add(Gson().fromJson(rows!!.getJSONObject(i).toString(), LanmeLorListItem::class.java))
                }
                list.adapter?.notifyDataSetChanged()
            }, { ToastUtil.show(this, it.toString()) })
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
}
