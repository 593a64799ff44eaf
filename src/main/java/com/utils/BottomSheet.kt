/*
 * Builds and shows a Material bottom sheet listing Module entries as tappable rows. The two show
 * overloads share the same row-building steps: one fills in a title, the other hides the title
 * view. Rows are centered TextViews colored from each Module's color string, separated by 1-pixel
 * grey lines, and a tap on a row closes the sheet before running that Module's click listener.
 * dpToPx converts the row padding to pixels.
 */
package com.utils

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenralia.app.newsmodule.R

object BottomSheet {
    /**
     * The cancel row here uses cancel(), which runs any cancel listener before dismissing, while
     * the untitled overload uses dismiss().
     */
    fun show(context: Context, title: String, vararg items: Module){
        val bottomSheetDialog=BottomSheetDialog(context,R.style.ThemeOverlay_App_BottomSheetDialog)
        val contentView=LayoutInflater.from(context).inflate(R.layout.bottom_dialog,null)
        val sheetItemContainer=contentView.findViewById<LinearLayout>(R.id.sheetItemContainer)
        val titleTextView=contentView.findViewById<TextView>(R.id.titleTextView)
        titleTextView.text=title
        val cancelTextView=contentView.findViewById<TextView>(R.id.cancelTextView)
        cancelTextView.setOnClickListener {
            bottomSheetDialog.cancel()
        }

        // Rows are added in argument order; with no items the container stays empty and only the
        // title and cancel views show.
        items.forEachIndexed { index, module ->
            val view=TextView(context)
            view.text= module.title
            // Color.parseColor throws IllegalArgumentException for a malformed Module color, which
            // stops the sheet from being built.
            view.setTextColor(Color.parseColor(module.color))
            view.textSize=18f
            view.gravity=Gravity.CENTER
            val padding=dpToPx(context,15f)
            view.setPadding(0,padding,0,padding)
            view.background=ContextCompat.getDrawable(context,R.drawable.bottom_shape)
            view.setOnClickListener {
                // The sheet is dismissed before the click listener runs, so the handler acts after
                // the sheet has closed.
                bottomSheetDialog.dismiss()
                module.click?.onClick(it)
            }
            sheetItemContainer.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT))
            // Separators go only between rows: 3 items produce 3 rows and 2 lines, 5 children in
            // all.
            if (index < items.size-1){
                val line=View(context)
                line.layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1)
                line.setBackgroundColor(Color.parseColor("#eeeeee"))
                sheetItemContainer.addView(line)
            }
        }
        // The content view is set only after every row is added, then the sheet is shown.
        bottomSheetDialog.setContentView(contentView)
        bottomSheetDialog.show()
    }

    fun show(context: Context,vararg items: Module){
        val bottomSheetDialog=BottomSheetDialog(context,R.style.ThemeOverlay_App_BottomSheetDialog)
        val contentView=LayoutInflater.from(context).inflate(R.layout.bottom_dialog,null)
        val sheetItemContainer=contentView.findViewById<LinearLayout>(R.id.sheetItemContainer)
        val titleTextView=contentView.findViewById<TextView>(R.id.titleTextView)
        // The title view is hidden here, so the sheet starts with the first row.
        titleTextView.visibility=View.GONE
        val cancelTextView=contentView.findViewById<TextView>(R.id.cancelTextView)
        cancelTextView.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        items.forEachIndexed { index, module ->
            val view=TextView(context)
            view.text= module.title
            view.setTextColor(Color.parseColor(module.color))
            view.textSize=18f
            view.gravity=Gravity.CENTER
            val padding=dpToPx(context,15f)
            view.setPadding(0,padding,0,padding)
            view.background=ContextCompat.getDrawable(context,R.drawable.bottom_shape)
            view.setOnClickListener {
                bottomSheetDialog.dismiss()
                module.click?.onClick(it)
            }
            sheetItemContainer.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT))
            if (index < items.size-1){
                val line=View(context)
                line.layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1)
                line.setBackgroundColor(Color.parseColor("#eeeeee"))
                sheetItemContainer.addView(line)
            }
        }
        bottomSheetDialog.setContentView(contentView)
        bottomSheetDialog.show()
    }


    /**
     * Holds one row: its text, a color string Color.parseColor accepts (such as "#RRGGBB"), and an
     * optional listener; with a null listener a tap only closes the sheet.
     */
    class Module(val title:String,val color:String,val click: View.OnClickListener?=null)
    /**
     * Multiplies dp by the screen density and adds 0.5 so toInt rounds to the nearest pixel: 15dp
     * at density 1.5 gives 22.5 + 0.5 = 23.
     */
    private fun dpToPx(context: Context, dpValue: Float) :Int{
        val scale=context.resources.displayMetrics.density
        return (dpValue* scale + 0.5f).toInt()
    }
}
