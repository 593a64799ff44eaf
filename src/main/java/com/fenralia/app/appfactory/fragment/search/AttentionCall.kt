package com.fenralia.app.appfactory.fragment.search

import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.adaptor.SearchResultAdapter2
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.spider.SpiderCollection

/**
 * 作者文章结果里的关注回调：把新状态写回该作者的各行并刷新列表
 */
class AttentionCall(private val fragment: SearchAriticalResultFragment) : IAttentionCall {

    override fun onAttentionResult(attention: Boolean) {
        val adapter = fragment.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? SearchResultAdapter2 ?: return
        for (item in adapter.data) {
            val info = item.spiderInfo ?: continue
            if (SpiderCollection.statusMap.containsKey(info.userId)) {
                info.attention = attention
            }
        }
        SpiderCollection.statusMap.clear()
        adapter.notifyDataSetChanged()
    }

    override fun onAttentionFail() {
        SpiderCollection.statusMap.clear()
    }
}
