/*
 * Wraps a component section view: it can inflate an inner layout into the container, and it fills
 * the title bar and a "more" link from a ComponentItem. setComponent stores the item, and onClick
 * and getElementList both read it. Until setComponent runs, getElementList returns an empty list.
 * getElementList turns the item's raw "element" JSON array into ArticleItems and gives them
 * display switches, taken from the component if it has them and from global defaults if not.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ComponentClickUtils
import com.fenralia.app.reslib.enums.GlobalSwitch
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class BaseComponentHolder @JvmOverloads constructor(
    val view: View,
    layoutId: Int? = null
) : View.OnClickListener {

    /**
     * The view must contain all six ids. A missing one yields null, which Kotlin's null check on
     * these non-null properties rejects during construction.
     */
    val container: FrameLayout = view.findViewById(R.id.container)
    val titleLayout: View = view.findViewById(R.id.topLayoutRect)
    val titleImage: ImageView = view.findViewById(R.id.titleImage)
    val titleText: TextView = view.findViewById(R.id.titleText)
    val headerMore: TextView = view.findViewById(R.id.headerMore)
    val footerMore: TextView = view.findViewById(R.id.footerMore)

    var componentItem: ComponentItem? = null

    companion object {
        /**
         * Compared against title_type. Any other value hides the whole title bar.
         */
        const val TITLE_TYPE_TEXT = 1
        const val TITLE_TYPE_IMG = 2

        /**
         * Compared against text_align. Other values leave the title's centering rule as it was.
         */
        const val ALIGN_CENTER = 1
        const val ALIGN_LEFT = 2
    }

    init {
        if (layoutId != null) {
            // attachToRoot is true, so the inflated layout becomes a child of the container.
            LayoutInflater.from(view.context).inflate(layoutId, container, true)
        }
    }

    fun setComponent(componentItem: ComponentItem) {

        this.componentItem = componentItem

        // These defaults apply when other_field is absent. If other_field is present but lacks
        // more_name, the string resource is used instead.
        var position = 0
        var moreText = "更多"

        try {
            // Any exception while reading other_field is printed, and the defaults are kept.
            componentItem.orginDataObject.optJSONObject("other_field")?.apply {
                position = optInt("more_position", 0)
                moreText = optString("more_name", view.resources.getString(R.string.Jinghua_seeMore))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        when (componentItem.title_type) {
            TITLE_TYPE_TEXT -> {

                titleLayout.visibility = View.VISIBLE
                titleImage.visibility = View.GONE
                titleText.visibility = View.VISIBLE

                titleText.text = componentItem.title

                // The center rule is both added and removed explicitly, so a reused view doesn't
                // keep the previous component's alignment. requestLayout applies the change.
                when (componentItem.text_align) {
                    ALIGN_CENTER -> {
                        (titleText.layoutParams as RelativeLayout.LayoutParams).addRule(
                            RelativeLayout.CENTER_IN_PARENT
                        )
                        titleText.requestLayout()
                    }
                    ALIGN_LEFT -> {
                        (titleText.layoutParams as RelativeLayout.LayoutParams).removeRule(
                            RelativeLayout.CENTER_IN_PARENT
                        )
                        titleText.requestLayout()
                    }
                }
            }
            TITLE_TYPE_IMG -> {
                titleLayout.visibility = View.VISIBLE
                titleImage.visibility = View.VISIBLE
                titleText.visibility = View.GONE

                titleImage.load(componentItem.title)
            }
            else -> {
                // Only the bar is hidden; the visibility of its children stays as a previous bind
                // left it.
                titleLayout.visibility = View.GONE
            }

        }

        // show_more 0 hides both links. Any other value shows exactly one: the footer link when
        // more_position is 1, and the header link otherwise (for example, 0 or 2).
        if (componentItem.show_more == 0) {
            headerMore.visibility = View.GONE
            footerMore.visibility = View.GONE
        } else {
            if (position == 1) {
                headerMore.visibility = View.GONE
                footerMore.text = moreText
                footerMore.visibility = View.VISIBLE

                footerMore.setOnClickListener(this@BaseComponentHolder)
            } else {
                headerMore.text = moreText
                headerMore.visibility = View.VISIBLE
                footerMore.visibility = View.GONE

                headerMore.setOnClickListener(this@BaseComponentHolder)
            }
        }
    }

    /**
     * Listeners are only attached in setComponent, so componentItem has been set by the time a
     * link is clicked.
     */
    override fun onClick(v: View?) {
        ComponentClickUtils.OpenItemComponent(view.context, componentItem, null)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Each call builds a new list. If an exception is thrown, it is printed and the items parsed
     * so far are returned.
     */
    fun getElementList(): List<ArticleItem> {
        val list: MutableList<ArticleItem> = ArrayList()
        try {
            componentItem?.orginDataObject?.apply {
                optJSONArray("element")?.apply {
                    val max = length()
                    if (max > 0) {
                        var i = 0
                        do {
                            // In a do-while loop, continue jumps to the condition, so ++i still
                            // runs and an entry that is not an object is simply skipped.
                            val element = optJSONObject(i) ?: continue
                            val item: ArticleItem = ArticleItem.parse(element)
                            componentItem?.apply {
                                // The switch is built once and cached on the componentItem. Later
                                // elements and later calls reuse it. A flag is true only when its
                                // value is exactly 1, so a missing key gives false.
                                if (mShowSwitch == null) {

                                    val showSwitchJson = orginDataObject?.optJSONObject("show_switch")

                                    showSwitchJson?.apply {
                                        if (mShowSwitch == null) {
                                            mShowSwitch = ShowSwitch()
                                        }
                                        mShowSwitch?.allowShowHitCount = optInt("show_hit_count") == 1
                                        mShowSwitch?.allowShowInteractionCount = optInt("show_interaction_count") == 1
                                        mShowSwitch?.allowShowPublishDate = optInt("show_publish_date") == 1
                                        mShowSwitch?.allowShowSource = optInt("show_source") == 1
                                        mShowSwitch?.allowShowComment = optInt("show_comment") == 1
                                    }

                                    // No per-component switches: fall back to the global ones
                                    if (mShowSwitch == null) {
                                        mShowSwitch = ShowSwitch()
                                        mShowSwitch?.allowShowHitCount = GlobalSwitch.allowShowHitCount
                                        mShowSwitch?.allowShowInteractionCount = GlobalSwitch.allowShowInteractionCount
                                        mShowSwitch?.allowShowPublishDate = GlobalSwitch.allowShowPublishDate
                                        mShowSwitch?.allowShowSource = GlobalSwitch.allowShowSource
                                        mShowSwitch?.allowShowComment = GlobalSwitch.allowShowComment
                                    }
                                }

                                // Every item from this component shares the same ShowSwitch
                                // instance.
                                item.mShowSwitch = mShowSwitch
                            }

                            // The logo is overwritten with the raw "logo" string, which is empty
                            // when the key is missing.
                            item.logo = element.optString("logo")

                            item.appCustomParams = null
                            item.cmsCustomStyle = null
                            list.add(item)
                        } while (++i < max)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

}
