/*
 * Builds the tab strip for the message screen's pager, with one color-transition title per string
 * in titles and a rounded blue line as the indicator. getCount sizes the strip from titles,
 * getTitleView styles the title at each index, and getIndicator supplies the line. Tapping a title
 * calls onTitleClick, which finds the activity's ViewPager, scrolls it to that index with
 * animation, and reports the click to the Sensors analytics helper. The selected title and the
 * indicator both use style_blue, so the active tab and its line match.
 */
package com.fenralia.app.msg

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.setTextViewFont
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class MsgTitleNavigatorAdapter(
    private val titles: Array<String>,
    private val activity: MsgActivity
) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return titles.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
        colorTransitionPagerTitleView.setTextViewFont()
        // The left padding comes from the context's resources and the right from the activity's.
        // Both read dimen3, so the gap is normally equal on both sides.
        colorTransitionPagerTitleView.setPadding(
            context.resources.getDimensionPixelOffset(R.dimen.dimen3),
            0,
            activity.resources.getDimensionPixelOffset(R.dimen.dimen3),
            0
        )
        val blueColor = ContextCompat.getColor(context, R.color.style_blue)
        // The unselected color is a fixed ARGB int, not a resource, so it does not follow theme or
        // resource overrides as the selected color does.
        colorTransitionPagerTitleView.normalColor = -0x666667
        colorTransitionPagerTitleView.selectedColor = blueColor
        colorTransitionPagerTitleView.text = titles[index]
        // getDimension already returns pixels, so the size is passed as COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        colorTransitionPagerTitleView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.dimen16)
        )
        // The lambda captures this title's index, so each tab's click targets its own page.
        colorTransitionPagerTitleView.setOnClickListener { v: View? ->
            onTitleClick(
                activity,
                index,
                v
            )
        }
        return colorTransitionPagerTitleView
    }

    private fun onTitleClick(
        activity: MsgActivity,
        index: Int,
        v: View?
    ) {
        // The pager is looked up by id on every click; the !! throws if the activity's layout has
        // no R.id.viewpager.
        val viewPager = activity.findViewById<ViewPager>(R.id.viewpager)!!
        viewPager.setCurrentItem(index, true)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at the fixed dimen12 width instead of matching each title's
        // width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = context.resources.getDimensionPixelOffset(R.dimen.dimen3)
            .toFloat()
        indicator.lineWidth = context.resources.getDimensionPixelOffset(R.dimen.dimen12)
            .toFloat()
        indicator.roundRadius = context.resources.getDimensionPixelOffset(R.dimen.dimen3)
            .toFloat()
        // Different start and end interpolators move the line's two ends at different rates while
        // the pager scrolls.
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        val blueColor = ContextCompat.getColor(context, R.color.style_blue)
        indicator.setColors(blueColor)
        return indicator
    }

}
