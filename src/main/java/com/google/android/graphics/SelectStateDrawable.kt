/*
 * Builds a selectable drawable that shows unSelected as given and shows a copy tinted with
 * selectColor when selected. The copy is made from selected if one is passed, and otherwise from
 * unSelected itself.
 */
package com.google.android.graphics

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

import com.fenralia.app.assembly.util.Utility

class SelectStateDrawable(
    unSelected: Drawable,
    selected: Drawable? = null,
    selectColor: Int = Color.TRANSPARENT
) : StateListDrawable() {

    /**
     * A negated attribute matches only when the view is not selected.
     */
    val STATE_UNSELECTED = intArrayOf(-android.R.attr.state_selected)
    val STATE_SELECTED = intArrayOf(android.R.attr.state_selected)

    init {
        if (selected != null) {
            // newDrawable gives a separate instance, so the tint is not applied to the caller's
            // drawable.
            addState(STATE_SELECTED, Utility.tintDrawable(selectColor, selected.constantState?.newDrawable()))
        } else {

            val drawable: Drawable =
                unSelected.constantState?.newDrawable().run { Utility.tintDrawable(selectColor, this) }
            addState(STATE_SELECTED, drawable)
        }
        addState(STATE_UNSELECTED, unSelected)
    }
}
