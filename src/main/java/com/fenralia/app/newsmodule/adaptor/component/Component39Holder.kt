/*
 * Shows a notice row: createViewHolder inflates component_type39, and setViewHolderData sets up
 * the shared title, then puts other_field's notice_content into tv_content as scrolling text.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.newsmodule.R

class Component39Holder(itemView: View) : RecyclerView.ViewHolder(itemView){
     private val tv_content: TextView? = itemView.findViewById(R.id.tv_content)

    companion object{
        fun createViewHolder(parent: ViewGroup):Component39Holder{
            val view = LayoutInflater.from(parent.context).inflate(R.layout.component_type39, parent, false)
            return Component39Holder(view)
        }
    }

    fun setViewHolderData(componentItem: ComponentItem){
        // show_more is forced to 0 before the shared title setup reads the item.
        componentItem.show_more = 0
        ComponentUtils.initTitleWithComponent(componentItem, itemView, "")
        try {
            val other_field = componentItem.orginDataObject.optJSONObject("other_field")
            // Without other_field the text becomes null and the view shows nothing.
            val getLabel = other_field?.optString("notice_content")
            tv_content?.text = getLabel
            // Deselecting first makes the delayed select a real state change.
            tv_content?.isSelected = false
            // Re-select after a delay so the marquee restarts
            tv_content?.postDelayed(Runnable { tv_content.isSelected = true }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
