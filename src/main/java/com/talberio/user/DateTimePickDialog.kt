package com.talberio.user

import android.app.Dialog
import android.content.Context
import android.widget.DatePicker
import android.widget.TextView
import java.util.Calendar

/**
 * 日期选择对话框，可选范围 minDate 到 maxDate，初始为 date
 */
class DateTimePickDialog(
    context: Context, themeColor: Int, maxDate: Calendar, minDate: Calendar, date: Calendar
) : Dialog(context) {

    interface OnDateSelectedListener {
        fun onDateSelected(year: Int, month: Int, day: Int)
    }

    private var listener: OnDateSelectedListener? = null

    init {
        setContentView(R.layout.dialog_date_pick)
        val picker = findViewById<DatePicker>(R.id.datePicker)
        picker.minDate = minDate.timeInMillis
        picker.maxDate = maxDate.timeInMillis
        picker.updateDate(date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH])
        val confirm = findViewById<TextView>(R.id.action_confirm)
        confirm.setTextColor(themeColor)
        confirm.setOnClickListener {
            listener?.onDateSelected(picker.year, picker.month, picker.dayOfMonth)
            dismiss()
        }
    }

    fun setOnDateSelectedListener(listener: OnDateSelectedListener) {
        this.listener = listener
    }
}
