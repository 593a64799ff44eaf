/*
 * Shows a horizontal strip of article cards built from the "element" JSON array of a
 * ComponentItem, and hides the whole row when that array is present but empty. setViewHolderData
 * does the first bind: it refills the shared mChannels list, installs a new horizontal layout
 * manager and RecommentAdapter, and wires card clicks. update later refills the same list from a
 * bus event and hands it to the existing adapter. The nested adapter draws each card and gives the
 * first and last images different corner radii from the middle ones.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.createNewUrl
import com.fenralia.app.assembly.util.dp2px
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Component80Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val layout: LinearLayout
    /**
     * Null until setViewHolderData runs, so an update that arrives earlier refills mChannels but
     * redraws nothing.
     */
    var recommentAdapter: RecommentAdapter? = null
    /**
     * One list instance is reused for every bind and event: it is cleared and refilled in place,
     * and the adapter is handed this same instance.
     */
    var mChannels = ArrayList<ArticleItem>()
    val mRecyclerView: HorizontalRecyclerVIew

    init {
        mRecyclerView = itemView.findViewById(R.id.recycle)
        layout = itemView.findViewById(R.id.ll_relative)
        // Registering while the row is attached makes every ComponentItem posted on the default bus
        // reach update on the main thread, so one post refreshes this row.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!EventBus.getDefault().isRegistered(this@Component80Holder)) {
                    EventBus.getDefault().register(this@Component80Holder)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (EventBus.getDefault().isRegistered(this@Component80Holder)) {
                    EventBus.getDefault().unregister(this@Component80Holder)
                }
            }
        })
    }

    fun setViewHolderData(componentItem: ComponentItem) {
        val array = componentItem.orginDataObject.optJSONArray("element")
        // A missing "element" key does not hide the row: the array is null, the loop runs zero
        // times and an empty strip stays visible.
        if (array != null && array.length() == 0) {
            layout.visibility = View.GONE
        } else {
            layout.visibility = View.VISIBLE
            mChannels.clear()
            // optJSONObject yields null for entries that are not objects, so those are skipped and
            // there can be fewer cards than array entries; e.g. [obj, 5, obj] gives two cards.
            for (i in 0 until (array?.length() ?: 0)) {
                val item = array?.optJSONObject(i)
                if (item != null) {
                    val articleItem = ArticleItem.parse(item)
                    mChannels.add(articleItem)
                }
            }
            val manager = LinearLayoutManager(itemView.context)
            manager.orientation = RecyclerView.HORIZONTAL
            mRecyclerView.layoutManager = manager
            // Sizes and click behaviour depend on mChannels.
            recommentAdapter = RecommentAdapter(R.layout.itemliststyle_dianshiliu, mChannels)
            mRecyclerView.adapter = recommentAdapter
            // RecommentAdapter passes only the layout to its base class, so the list reaches the
            // adapter only through setNewData; without this call the strip would stay empty.
            recommentAdapter?.setNewData(mChannels)
            // position indexes the adapter's own data, which is mChannels, and each item is opened
            // with a newly built, empty CatalogItem.
            recommentAdapter?.setOnItemClickListener { adapter, view, position ->
                val model = adapter.getData()[position] as ArticleItem
                NewsItemClickUtils.OpenItemNewsHandle(view.context, model.type, model, CatalogItem())
            }
        }

    }

    /**
     * Unlike setViewHolderData, this keeps the existing layout manager, adapter and click listener
     * and only swaps their data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun update(componentItem: ComponentItem) {
        mChannels.clear()
        val array = componentItem.orginDataObject.optJSONArray("element")
        if (array != null && array.length() == 0) {
            layout.visibility = View.GONE
        } else {
            layout.visibility = View.VISIBLE
            for (i in 0 until (array?.length() ?: 0)) {
                val item = array?.optJSONObject(i)
                if (item != null) {
                    val articleItem = ArticleItem.parse(item)
                    mChannels.add(articleItem)
                }
            }
            recommentAdapter?.setNewData(mChannels)
        }
    }

    /**
     * The data constructor parameter is not stored as a property, so data inside convert is the
     * base adapter's list set by setNewData.
     */
    class RecommentAdapter(layoutResId: Int, data: ArrayList<ArticleItem>) :
        BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {

        override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
            val tvname = helper.getView<TextView>(R.id.tv_name)
            // INVISIBLE rather than GONE keeps the summary's space in the layout when the summary
            // is null or empty.
            if (TextUtils.isEmpty(item?.summary)) {
                tvname.visibility = View.INVISIBLE
            } else {
                tvname.visibility = View.VISIBLE
            }
            helper.setText(R.id.tv_name, item?.summary)
            helper.setText(R.id.tv_tvname, item?.title)

            val imageView = helper.getView<CornerBlurView>(R.id.guideImg)
            // The 152x102 dp target size is converted to pixels and passed to createNewUrl along
            // with each card's logo.
            val width = dp2px(imageView.context, 152)!!;
            val height = dp2px(imageView.context, 102)!!;
            val radios = imageView.resources.getDimension(R.dimen.dimen4)

            // Corners depend on position: with three cards, position 0 loads with (r, 0, r, 0),
            // position 2 with (0, r, 0, r) and position 1 with false, where r is dimen4; a single
            // card loads with true instead.
            if (data.size == 1) {
                imageView.load(createNewUrl(imageView.context, width, height, item?.logo), true)
            } else if (helper.adapterPosition == 0) {
                imageView.load(
                    createNewUrl(imageView.context, width, height, item?.logo),
                    radios,
                    0f,
                    radios,
                    0f
                )
            } else if (helper.adapterPosition == data.size - 1) {
                imageView.load(
                    createNewUrl(imageView.context, width, height, item?.logo),
                    0f,
                    radios,
                    0f,
                    radios
                )
            } else {
                imageView.load(createNewUrl(imageView.context, width, height, item?.logo), false)
            }

        }
    }

}
