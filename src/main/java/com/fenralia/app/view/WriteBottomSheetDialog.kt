/*
 * Offers five choices in a bottom sheet on a transparent container. Tapping one dismisses the
 * sheet and reports its zero-based index to the FunCallBack held in call, while close only
 * dismisses. The sheet's behavior is read by reflection and set back to expanded whenever a drag
 * starts. Every tap is also reported to the analytics click tracker.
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

class WriteBottomSheetDialog(context: Context, theme: Int) :
    BottomSheetDialog(context, theme) {
    constructor(context: Context) : this(context, 0)

    /**
     * Set this before the user taps. While it is null, choice taps still dismiss the sheet but
     * report nothing.
     */
    var call:FunCallBack? = null

    interface FunCallBack{
        fun onFun(position:Int)
    }

    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.write_content_sheet, null)
        setContentView(inflate)
        val frameLayout = delegate.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        frameLayout?.setBackgroundColor(context.resources.getColor(android.R.color.transparent))
        val reflect=Reflect.on(this)
        // The behavior is read through Reflect by field name, and the cast throws if the value is
        // not a BottomSheetBehavior.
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
        val write1: View = inflate.findViewById(R.id.write1)
        write1.setOnClickListener {
            // Each choice runs dismiss, then the callback, then click tracking. Positions run from
            // 0 for write1 to 4 for write5.
            dismiss()
            call?.onFun(0)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val write2: View = inflate.findViewById(R.id.write2)
        write2.setOnClickListener {
            dismiss()
            call?.onFun(1)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val write3: View = inflate.findViewById(R.id.write3)
        write3.setOnClickListener {
            dismiss()
            call?.onFun(2)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val write4: View = inflate.findViewById(R.id.write4)
        write4.setOnClickListener {
            dismiss()
            call?.onFun(3)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val write5: View = inflate.findViewById(R.id.write5)
        write5.setOnClickListener {
            dismiss()
            call?.onFun(4)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


}
