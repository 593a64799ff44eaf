/*
 * Builds the pull-down "second floor" for a navigation page whose navigate has special_effect 1:
 * it shows the header, inserts the floor layout into the refresh layout once, and fills the
 * floor's list from a special-effect request. The catalog and id arguments go to both the
 * special-data helper and the list adapter. On every call, special or not, the fragment view's top
 * padding is then reset to zero.
 */
package com.fenralia.app.fbnavsk

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.adapter.SecondFloorAdapter
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.SpecialEffectDataInvoker
import com.fenralia.app.view.XSmartRefreshLayout

/**
 * 导航页选中时的二楼样式：特效 1 显示顶部提示头，并在下拉区放二楼（专题文章与其后的文章列表），其它隐藏
 */
fun initFStyle(fragment: HqyNavFragment, refreshLayout: XSmartRefreshLayout?, headerView: View?) {
    // A null navigate counts as not special, so the header is hidden and no floor is built.
    val special = fragment.navigate?.special_effect == 1
    headerView?.visibility = if (special) View.VISIBLE else View.GONE
    // 二楼只建一次
    if (special && refreshLayout != null && headerView != null && refreshLayout.findViewById<View>(R.id.relative_sou_hu_second_floor) == null) {
        val catalog = fragment.arguments?.getParcelable<CatalogItem>("catalog")
        val nid = fragment.arguments?.getString("id")
        // 放在列表下层，列表下拉时露出
        val floor = LayoutInflater.from(refreshLayout.context).inflate(R.layout.second_floor_sohu, refreshLayout, false)
        refreshLayout.addView(floor, 0)
        val utils = SoHuSpecialDataUtils(refreshLayout, headerView, fragment.navigate?.logo, nid)
        utils.setCatalog(catalog)
        val adapter = SecondFloorAdapter(refreshLayout.context)
        adapter.setCatalogItem(catalog)
        val list = floor.findViewById<RecyclerView>(R.id.second_floor_list)
        list.layoutManager = LinearLayoutManager(refreshLayout.context)
        list.adapter = adapter
        // The callback holds the adapter that is already attached to the floor list, so the
        // results land straight in the visible list.
        SpecialEffectDataInvoker(object : DataInvokeCallBack<ArticleListData> {
            override fun success(data: ArticleListData) {
                // 第一篇在二楼大图处，其余成列表，末尾是“回到首页”
                val items = data.articleList.drop(1).toMutableList()
                items.add(ArticleItem().apply { type = SecondFloorAdapter.FOOTER_PULLBACK })
                adapter.setData(items)
                adapter.notifyDataSetChanged()
            }

            // Failures are ignored, and the list keeps whatever the adapter already held.
            override fun fault(data: Any?) {
            }
        }).getSpecialEffect(1, 20, nid)
    }
    navPaddingTopMatch(fragment)
}

/**
 * 内容顶部与导航底部对齐：导航不覆盖内容时不留白
 */
fun navPaddingTopMatch(fragment: Fragment) {
    // Only the top padding changes; left, right and bottom are kept. Nothing happens before the
    // fragment has a view.
    fragment.view?.let { it.setPadding(it.paddingLeft, 0, it.paddingRight, it.paddingBottom) }
}
