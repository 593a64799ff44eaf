package com.talberio.user.fragment

import com.talberio.user.ColumnWheelDialog
import com.talberio.user.DateTimePickDialog
import com.talberio.user.R
import java.util.Calendar

/** 选中的统计类型交给页面 */
class TypeSelectedListener(private val click: TypeClickListener) : ColumnWheelDialog.OnSelectedListener {
    override fun onSelected(index: Int, value: String) = click.fragment.setType(index)
}

/** 选中的开始日期交给页面 */
class StartDateSelectedListener(private val click: StartDateClickListener) : DateTimePickDialog.OnDateSelectedListener {
    override fun onDateSelected(year: Int, month: Int, day: Int) =
        click.fragment.setDate(R.id.startDateView, dayOf(year, month, day))
}

/** 选中的结束日期交给页面 */
class EndDateSelectedListener(private val click: EndDateClickListener) : DateTimePickDialog.OnDateSelectedListener {
    override fun onDateSelected(year: Int, month: Int, day: Int) =
        click.fragment.setDate(R.id.endDateView, dayOf(year, month, day))
}

private fun dayOf(year: Int, month: Int, day: Int): Calendar {
    val c = Calendar.getInstance()
    c.clear()
    c.set(year, month, day)
    return c
}
