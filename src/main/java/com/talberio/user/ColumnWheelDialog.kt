package com.talberio.user

import android.app.Dialog
import android.content.Context
import android.widget.NumberPicker
import android.widget.TextView

/**
 * 单列滚轮选择对话框
 */
class ColumnWheelDialog(
    context: Context, items: Array<String>, checkedIndex: Int, themeColor: Int,
    listener: OnSelectedListener
) : Dialog(context) {

    interface OnSelectedListener {
        fun onSelected(index: Int, value: String)
    }

    init {
        setContentView(R.layout.dialog_column_wheel)
        val picker = findViewById<NumberPicker>(R.id.wheelPicker)
        picker.displayedValues = items
        picker.minValue = 0
        picker.maxValue = items.size - 1
        picker.value = checkedIndex
        val confirm = findViewById<TextView>(R.id.action_confirm)
        confirm.setTextColor(themeColor)
        confirm.setOnClickListener {
            listener.onSelected(picker.value, items[picker.value])
            dismiss()
        }
    }
}
