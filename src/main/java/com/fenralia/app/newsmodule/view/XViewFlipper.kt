/*
 * A ViewFlipper that passes nearly every call straight to the framework and changes two
 * behaviours. First, showNext advances only while the flipper is shown and at least partly
 * visible. Second, after each layout pass, non-displayed children that still hold the out
 * animation are set to GONE. setDisplayedChild also logs every child it is not switching to before
 * delegating.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.widget.ViewFlipper

class XViewFlipper(context: Context?, attrs: AttributeSet?) : ViewFlipper(context, attrs) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun stopFlipping() {
        super.stopFlipping()
    }

    override fun removeViewInLayout(view: View?) {
        super.removeViewInLayout(view)
    }

    override fun showPrevious() {
        super.showPrevious()
    }

    override fun removeViews(start: Int, count: Int) {
        super.removeViews(start, count)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun setOutAnimation(outAnimation: Animation?) {
        super.setOutAnimation(outAnimation)
    }

    override fun setOutAnimation(context: Context?, resourceID: Int) {
        super.setOutAnimation(context, resourceID)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

    override fun setFlipInterval(milliseconds: Int) {
        super.setFlipInterval(milliseconds)
    }

    override fun isFlipping(): Boolean {
        return super.isFlipping()
    }

    override fun removeView(view: View?) {
        super.removeView(view)
    }

    override fun removeViewAt(index: Int) {
        super.removeViewAt(index)
    }

    override fun removeViewsInLayout(start: Int, count: Int) {
        super.removeViewsInLayout(start, count)
    }

    override fun startFlipping() {
        super.startFlipping()
    }

    /**
     * The wrapped index follows the framework's own wrap-around: with 3 children, 3 maps to 0 and
     * -1 maps to 2. It only decides which children get logged, and super still receives the
     * unwrapped value.
     */
    override fun setDisplayedChild(whichChild: Int) {
        val count = childCount
        var childIndex = whichChild
        if (whichChild >= childCount) childIndex = 0 else if (whichChild < 0) childIndex = childCount - 1
        val focusedView = focusedChild
        var i = 0
        while (i < count) {
            val other = getChildAt(i)
            if (i != childIndex) {
                Log.w("APPTAG", "other  childindex: $i")
            }
            ++i
        }
        super.setDisplayedChild(whichChild)
        val location = IntArray(2)
        getLocationOnScreen(location)
    }

    override fun showNext() {
        // only advance while the flipper is actually visible on screen
        if (isShown) {
            // getLocalVisibleRect overwrites r and returns true when any part of the flipper is
            // visible. A flipper scrolled fully off screen or clipped away by its parents
            // therefore keeps its current child instead of advancing.
            val width = context.resources.displayMetrics.widthPixels
            val height = context.resources.displayMetrics.heightPixels
            val r = Rect(0, 0, width, height)
            val isCurrentVisible = getLocalVisibleRect(r)
            if (isCurrentVisible) super.showNext()
        }
    }

    override fun setAnimateFirstView(animate: Boolean) {
        super.setAnimateFirstView(animate)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Runs after the framework has positioned the children, so the visibility changes below
        // apply to the layout just made.
        super.onLayout(changed, l, t, r, b)
        val count = childCount
        val index = displayedChild
        var childIndex = index
        if (index >= childCount) childIndex = 0 else if (displayedChild < 0) childIndex = childCount - 1
        val focusedView = focusedChild
        if (count > 0) {
            var i = 0
            // hide the other children that still carry the out animation
            while (i < count) {
                if (i != childIndex) {
                    val other = getChildAt(i)
                    // Matching on the out animation picks the child that just animated away. For
                    // example, with 3 children and child 1 displayed, children 0 and 2 become GONE
                    // only if their current animation is that same instance; other children keep
                    // their visibility.
                    if (other.animation == outAnimation) {
                        other.visibility = GONE
                    }
                }
                ++i
            }
        }
    }
}
