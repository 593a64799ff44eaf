/*
 * Shows a bottom sheet inflated from a fixed layout on a transparent container. Two views, close
 * and tv_cancel, only dismiss it, and a confirm listener can be attached to the whole content. The
 * sheet's behavior is read by reflection and pushed back to expanded whenever a drag starts.
 */
package com.fenralia.app.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenralia.app.assembly.util.Reflect
import com.fenralia.app.reslib.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * The one-argument constructor passes 0 as the theme, which leaves the theme choice to
 * BottomSheetDialog.
 */
class CertificationBottomSheetDialog(context: Context, theme: Int) :
    BottomSheetDialog(context, theme) {
    constructor(context: Context) : this(context, 0)

    private var rootView: View? = null

    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.apply_for_certification_sheet, null)
        setContentView(inflate)
        val frameLayout = delegate.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // Clearing the design_bottom_sheet background lets the inflated layout's own background
        // show instead of the container's fill.
        frameLayout?.setBackgroundColor(context.resources.getColor(android.R.color.transparent))
        val reflect=Reflect.on(this)
        // The behavior is read through Reflect by the field name behavior, and the cast throws if
        // that value is not a BottomSheetBehavior.
        val bottomSheetBehavior = reflect["behavior"] as BottomSheetBehavior<*>
        bottomSheetBehavior.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            // Whenever a drag starts, the state is set back to expanded, which works against
            // dragging the sheet down.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                //这里是bottomSheet 状态的改变回调
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    //设置 state为展开
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        val close: View = inflate.findViewById(R.id.close)
        close.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val tvCancel: View = inflate.findViewById(R.id.tv_cancel)
        tvCancel.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        rootView = inflate
    }

    fun setSureClickListener(listener: View.OnClickListener) {
        // The listener goes on the inflated root view, so it fires for taps that child views with
        // their own handlers, such as close and tv_cancel, do not take.
        rootView?.setOnClickListener(listener)
    }

}
