/*
 * Binds one component item to a list row that shows a title, either as text or as an image, above
 * a ViewFlipper that rotates article titles automatically. setViewHolderData parses the item's
 * "element" JSON array into ArticleItems and chooses the title mode from title_type. It then
 * passes the list to show1rowMode or show2rowMode according to row; both build TextViews through
 * createText, tag each one with its article and the component, and start flipping. Taps on the
 * title or content area open the component with no extra data, while taps on a flipped title go
 * through onClick, which passes the article's JSON along. Every click is also reported to the
 * Sensors Data tracker.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat

import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.createNewUrl
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase
import com.fenralia.app.newsmodule.utils.ComponentClickUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import org.json.JSONObject

class Component23Holder(itemView: View) : ViewHolderBase(itemView),
        View.OnClickListener {

    var cpti: ImageView
    var cptl: TextView

    var xfp: ViewFlipper
    var more: ImageView

    var contentLayout: View

    /**
     * Read only once in init as the flip interval in milliseconds, so assigning it later does not
     * change the already configured flipper.
     */
    var INTERVAL = 3000

    init {
        cpti = itemView.findViewById(R.id.cpti)
        contentLayout = itemView.findViewById(R.id.contentLayout)
        more = itemView.findViewById(R.id.more)
        cptl = itemView.findViewById(R.id.cptl)
        xfp = itemView.findViewById(R.id.xfp)
        xfp.flipInterval = INTERVAL
        xfp.setInAnimation(itemView.context, R.anim.gundong_anim_come_in)
        xfp.setOutAnimation(itemView.context, R.anim.gundong_anim_get_out)
        val tintColor = DefaultBgUtil.getTintColor(itemView.context)
        more.setImageDrawable(Utility.tintDrawable(tintColor, ContextCompat.getDrawable(itemView.context, R.drawable.so_bottom_backbtn)))
        // These three listeners cast the view's tag, which setViewHolderData stores, so they
        // expect a bind to have happened before any tap.
        contentLayout.setOnClickListener {
            ComponentClickUtils.OpenItemComponent(
                itemView.context,
                it.tag as ComponentItem,
                null
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        cptl.setOnClickListener {
            ComponentClickUtils.OpenItemComponent(
                itemView.context,
                it.tag as ComponentItem,
                null
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

        cpti.setOnClickListener {
            ComponentClickUtils.OpenItemComponent(
                itemView.context,
                it.tag as ComponentItem,
                null
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    /**
     * Last bound item, compared by identity so a repeated bind of the same object can be skipped.
     */
    private var componentItem: ComponentItem? = null

    /**
     * Handles taps on flipper titles by reading the article and component from the keyed tags set
     * in show1rowMode or show2rowMode, and passes the article's raw JSON as extra data. A failed
     * cast, for example when extendField is not a JSONObject, is caught and printed, and the click
     * is still tracked because tracking comes after the try.
     */
    override fun onClick(v: View) {
        try {
            val extendField =
                v.getTag(R.id.recyclerItemTag) as ArticleItem
            val component1 = v.getTag(R.id.recyclerItemData) as ComponentItem
            val extendField2 =
                extendField.extendField as JSONObject
            ComponentClickUtils.OpenItemComponent(v.context, component1, extendField2)
        }catch (e:Exception){
            e.printStackTrace()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    fun setViewHolderData(componentItem: ComponentItem) {
        // Identity (===) rather than equality: the same instance keeps its current pages and
        // flipping state, while an equal but distinct instance is rebuilt in full.
        if (this.componentItem === componentItem) {
            return
        }
        this.componentItem = componentItem
        contentLayout.tag = componentItem
        cptl.tag = componentItem
        cpti.tag = componentItem

        // Recycled holders keep the pages of the previous item, so they are cleared and rotation
        // is stopped before new pages are added.
        xfp.removeAllViews()
        xfp.stopFlipping()
        val bannerData: ArrayList<ArticleItem> = ArrayList()
        try {
            // Each entry becomes one ArticleItem that keeps its source JSON in extendField. A
            // missing array gives an empty list, and a parse error ends the loop but keeps the
            // items already added.
            val json = componentItem.orginDataObject.optJSONArray("element")
            json?.let {
                for (i in 0 until it.length()) {
                    val obj = it.optJSONObject(i)
                    val articleItem = ArticleItem.parse(obj)
                    articleItem.extendField = obj
                    bannerData.add(articleItem)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }



        // INVISIBLE keeps the hidden view's space in the layout. Any title_type other than 1 or 2
        // leaves both views as the previous bind left them.
        if (componentItem.title_type == 1) {
            cpti.visibility = View.INVISIBLE
            cptl.visibility = View.VISIBLE
            cptl.text = componentItem.title
            cptl.setTextColor(DefaultBgUtil.getTintColor(itemView.context))
        } else if (componentItem.title_type == 2) {
            cpti.visibility = View.VISIBLE
            cptl.visibility = View.INVISIBLE
            // The title string is used as the image address, sized to dimen50 in both width and
            // height.
            load(
                cpti,
                createNewUrl(
                    cpti.context,
                    cpti.resources.getDimension(R.dimen.dimen50).toInt(),
                    cpti.resources.getDimension(R.dimen.dimen50).toInt(),
                    componentItem.title
                )
            )
        }

        // A row value other than 1 or 2 leaves the flipper empty and stopped.
        if (componentItem.row == 1) {//1行
            show1rowMode(bannerData,componentItem)
        } else if (componentItem.row == 2) {//2行
            show2rowMode(bannerData,componentItem)
        }


    }


    /**
     * Builds one flipper page per article, each holding a single title of at most two lines.
     */
    fun show1rowMode(bannerData: ArrayList<ArticleItem>,componentItem:ComponentItem) {
        for (articleItem in bannerData) {
            val contentParam = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            val textView = createText()
            textView.text = articleItem.title
            xfp.addView(textView, contentParam)
            textView.setTag(R.id.recyclerItemTag, articleItem)
            textView.setTag(R.id.recyclerItemData, componentItem)
            textView.setOnClickListener(this)
        }
        // With an empty list, no height change is queued and no flipping starts.
        if (bannerData.isNotEmpty()) {
            // One-shot pre-draw listener: it sets the height to dimen35 before the next frame and
            // then removes itself. Returning true lets that frame draw.
            xfp.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    xfp.layoutParams.height = itemView.context.resources
                        .getDimensionPixelOffset(R.dimen.dimen35)
                    xfp.requestLayout()
                    xfp.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
            xfp.startFlipping()
        }
    }

    fun show2rowMode(bannerData: ArrayList<ArticleItem>,componentItem: ComponentItem) {
        // Unlike show1rowMode, this height change to dimen86 is queued even when the list is
        // empty.
        xfp.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                xfp.getLayoutParams().height = itemView.context.getResources()
                    .getDimensionPixelOffset(R.dimen.dimen86)
                xfp.requestLayout()
                xfp.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
        // Each flipper page shows two items stacked vertically
        var i = 0
        // Pairs are taken at indices i and i+1, stepping by 2. For example, 5 items give pages
        // (0,1), (2,3) and (4, empty), which is three pages.
        while (i < bannerData.size) {
            val firstItem: ArticleItem = bannerData.get(i)
            var secondItem: ArticleItem? = null
            val index: Int = i + 1
            if (index < bannerData.size) {
                secondItem = bannerData.get(index)
            }
            i += 2
            val linearLayout = LinearLayout(itemView.context)
            linearLayout.setOrientation(LinearLayout.VERTICAL)
            linearLayout.gravity = Gravity.CENTER_VERTICAL
            val contentParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            contentParams.gravity = Gravity.CENTER_VERTICAL
            val text1 = createText()
            // This sets the unkeyed tag as well; onClick reads only the keyed tags set below.
            text1.setTag(firstItem)
            val text2 = createText()
            text1.setTag(R.id.recyclerItemTag, firstItem)
            text1.setTag(R.id.recyclerItemData, componentItem)
            val lp1 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val lp2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Only the second line gets a top margin, which spaces it from the first.
            lp2.topMargin = itemView.context.resources.getDimensionPixelOffset(R.dimen.dimen12)
            text1.text = firstItem.title
            text1.setOnClickListener(this)
            // On an odd last page the second TextView is shown blank, with no tags and no
            // listener, so tapping it does nothing.
            text2.text = secondItem?.title ?: ""
            if (secondItem != null) {
                text2.setTag(R.id.recyclerItemTag, secondItem)
                text2.setTag(R.id.recyclerItemData, componentItem)
                text2.setOnClickListener(this)
            }
            linearLayout.addView(text1, lp1)
            linearLayout.addView(text2, lp2)
            xfp.addView(linearLayout, contentParams)
        }
        if (bannerData.isNotEmpty()) {
            xfp.startFlipping()
        }
    }

    /**
     * Makes the shared title view: at most two lines, ellipsized at the end, without font padding.
     * getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
     * scaling it twice.
     */
    fun createText(): TextView {
        val text = TextView(itemView.context)
        text.setMaxLines(2)
        text.includeFontPadding = false
        text.setTextColor(-0xcccccd)
        text.ellipsize = TextUtils.TruncateAt.END
        val sizeSp15 = itemView.context.resources.getDimension(R.dimen.sp_15)
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSp15)
        return text
    }
}
