/*
 * Runs once before the navigator's title container is drawn and styles the tab strip. It sets the
 * catalog container's height, then reads the navigator's tab positions by reflection. If the last
 * tab ends beyond the screen width, the strip aligns to the start and the catalog container gets a
 * rounded stroke background; otherwise the strip is centred and the title container gets it. The
 * listener then removes itself from the title container's observer.
 */
package com.fenralia.app.fbnavsk

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * 指示器视图树绘制前回调
 * */
class IndicatorPreDrawListener(
    private val nav: SecondNav,
    private val indicatorInit: CommonNavigator
) :
    ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        nav.mCatalogItemContainer?.let {
            it.layoutParams.height = it.context.resources.getDimensionPixelSize(
                R.dimen.dimen32
            )
            it.requestLayout()
        }
        // mPositionDataList is private in CommonNavigator, so reflection is the only route to the
        // measured tab edges used in the overflow test below.
        val pds = CommonNavigator::class.java.getDeclaredField("mPositionDataList")
        pds.isAccessible = true
        val mPositionDataList = pds[nav.commonNavigator] as List<PositionData>
        val widthPixels = nav.commonNavigator.context.resources.displayMetrics.widthPixels
        // With an empty list only the height change above applies, and the listener is still
        // removed.
        if (mPositionDataList.isNotEmpty()) {
            val params =
                nav.commonNavigator.titleContainer.parent as FrameLayout
            val lp = params.layoutParams as FrameLayout.LayoutParams
            // The `!!` throws a NullPointerException when secondTabColors is null, so that pair
            // must be set before this listener runs.
            val integer = nav.secondTabColors?.first!!
            val tagC = Utility.mergeColor(
                integer,
                Utility.getTransParent(0.2f)
            )
            val drawable: Drawable =
                DefaultBgUtil.generateRoundStrokeShapeDrawable(
                    indicatorInit.context.resources.getDimensionPixelSize(
                        R.dimen.dimen45
                    ),
                    indicatorInit.context.resources.getDimension(R.dimen.dimen1), tagC
                )
            // For example, on a 1080 px wide screen a last tab ending at 1200 px overflows and
            // gets start gravity, while one ending at 900 px is centred.
            if (mPositionDataList.last().mRight > widthPixels) {
                lp.gravity = Gravity.START
                nav.mCatalogItemContainer?.also { cat ->
                    cat.background = drawable
                }
            } else {
                lp.gravity = Gravity.CENTER_HORIZONTAL
                nav.commonNavigator.titleContainer?.background = drawable
            }
            params.requestLayout()
            nav.setTableBottomDivideVisible(false)
        }
        // Removing the listener stops the restyling from repeating on later draws; returning true
        // lets the current draw go ahead.
        nav.commonNavigator.titleContainer.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }
}
