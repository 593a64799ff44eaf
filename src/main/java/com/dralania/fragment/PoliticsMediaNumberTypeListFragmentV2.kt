/*
 * Builds a ListView in code and fetches the authors for the catalog id taken from the arguments.
 * It fills two lists in the same order: items holds the PoliticsAuthorItem objects and the adapter
 * holds their user names. A tap returns the item at that position to the host activity under
 * SELECT_MEDIA_TYPE and finishes it. The request is disposed when the view is destroyed.
 */
package com.dralania.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.dralania.model.filter.PoliticsAuthorItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import io.reactivex.disposables.Disposable

/**
 * 问政对象列表：点选一项后带结果返回
 */
class PoliticsMediaNumberTypeListFragmentV2 : Fragment() {

    companion object {
        const val SELECT_MEDIA_TYPE = "select_media_type"
    }

    private val items = ArrayList<PoliticsAuthorItem>()
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val listView = ListView(inflater.context)
        val adapter = ArrayAdapter<String>(inflater.context, android.R.layout.simple_list_item_1)
        listView.adapter = adapter
        // The position indexes both items and the adapter, which works only because both are
        // appended together in the same order.
        listView.setOnItemClickListener { _, _, position, _ ->
            activity?.run {
                setResult(Activity.RESULT_OK, Intent().putExtra(SELECT_MEDIA_TYPE, items[position]))
                finish()
            }
        }
        val catalog = arguments?.getParcelable<CatalogItem>("catalog")
        disposable = DataInvokeUtil.getLanmeLorApi().getPoliticsAuthors(catalog?.catid)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({
                val list = it.optJSONObject("data")?.optJSONArray("list")
                // A missing data or list object gives a zero-length loop and an empty list with no
                // error, so the !! below runs only when list is non-null.
                for (i in 0 until (list?.length() ?: 0)) {
                    val author = list!!.getJSONObject(i)
                    items.add(PoliticsAuthorItem(author.optString("authorId"), author.optString("userName")))
                    adapter.add(author.optString("userName"))
                }
            }, { ToastUtil.show(inflater.context, it.toString()) })
        return listView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops a pending request from adding rows after the view is gone.
        disposable?.dispose()
    }
}
