/*
 * Shows a full-screen bottom sheet that lists text buttons, built from either strings or string
 * resource IDs. Each show call looks up the container again, clears it, and adds one centered row
 * per item. Tapping a row dismisses the dialog and reports the row's zero-based index, together
 * with the tagData object, to the listener. A separate close view only dismisses the dialog. Tap
 * tracking goes through SensorsDataAutoTrackHelper after each dismiss.
 */
package com.fenralia.app.newsmodule.fragment

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenralia.app.newsmodule.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * The listener is optional and mutable, and a null listener means item taps only dismiss the
 * dialog.
 */
class SimpleBottomSheetDialog(context: Context, var listener: ItemClickListener? = null) :
    BottomSheetDialog(context, R.style.ProgressDialogStyle), View.OnClickListener {

    private var bitemContainer: LinearLayout? = null
    /**
     * An opaque object that is never read here; it is handed back unchanged with every item click,
     * so it should be set before the user taps.
     */
    private var tagData: Any? = null
    fun getBitemContainer(): LinearLayout? {
        return bitemContainer
    }

    fun setBitemContainer(bitemContainer: LinearLayout?) {
        this.bitemContainer = bitemContainer
    }

    fun getTagData(): Any? {
        return tagData
    }

    fun setTagData(tagData: Any?) {
        this.tagData = tagData
    }

    private var tvClose: TextView? = null

    /**
     * The layout is set at construction, so the findViewById calls in initView can find the
     * container and the close view when show runs before the dialog is created.
     */
    init {
        setContentView(R.layout.bts_litm)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a window or window attributes, neither the full-screen size nor the transparent
        // status bar is applied.
        if (window == null || window!!.attributes == null) return
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = params
        setTranslucentStatus()
    }

    fun setTranslucentStatus() {
        // On API 21 and later, the status bar color is made transparent; older versions fall back
        // to the translucent status flag.
        if (Build.VERSION.SDK_INT >= 21) {
            window!!.statusBarColor = Color.TRANSPARENT /*透明*/
        } else {
            window!!
                .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }


    private fun initView() {
        bitemContainer = findViewById(R.id.bitemContainer)
        bitemContainer?.removeAllViews()
        tvClose = findViewById(R.id.tv_close)
        // The close view only dismisses the dialog and does not call the listener.
        tvClose?.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


    override fun onClick(v: View) {
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun show(items: Array<String>) {
        // Views are looked up again on every show, and the container is cleared before the items
        // are added.
        initView()
        if (bitemContainer != null) {
            var index = 0
            for (item in items) {
                val tv = createTextView()
                tv.text = item
                bitemContainer!!.addView(tv, createLp())
                // The index is copied into a val so that each click handler captures its own
                // position; with items ["a", "b"], tapping "b" reports 1.
                val position = index
                tv.setOnClickListener {
                    dismiss()
                    listener?.itemClicked(position, tagData)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                index++
            }
        }
        super.show()
    }

    /**
     * This works the same as the string overload, except that setText(Int) resolves each entry as
     * a string resource ID.
     */
    fun show(itemsResId: Array<Int>) {
        initView()
        if (bitemContainer != null) {
            var index = 0
            for (item in itemsResId) {
                val tv = createTextView()
                tv.setText(item)
                bitemContainer!!.addView(tv, createLp())
                val position = index
                tv.setOnClickListener {
                    dismiss()
                    listener?.itemClicked(position, tagData)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                index++
            }
        }
        super.show()
    }

    fun createLp(): LinearLayout.LayoutParams {
        // Each row fills the width and has a fixed height taken from the dimen57 resource.
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelOffset(R.dimen.dimen57)
        )
        lp.gravity = Gravity.CENTER
        return lp
    }

    /**
     * 创建一个文本按钮
     */
    fun createTextView(): TextView {
        val tv = TextView(context)
        // The literal is a Long because it exceeds Int.MAX_VALUE, and toInt keeps its bit pattern
        // as the signed ARGB Int that setTextColor expects.
        tv.setTextColor(0xFF007AFF.toInt())
        tv.isFocusable = true
        tv.isClickable = true
        tv.gravity = Gravity.CENTER
        // getDimension already returns pixels, so the size is applied in PX units to avoid scaling
        // it a second time.
        tv.setTextSize(
            COMPLEX_UNIT_PX, context.resources
                .getDimension(R.dimen.dimen20sp)
        )
        return tv
    }

    interface ItemClickListener {
        fun itemClicked(index: Int, tagData: Any?)
    }
}
