package com.talberio.user.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fenralia.app.model.utils.DefaultBgUtil
import com.talberio.repository.model.FilterItemEntry
import com.talberio.user.R
import com.talberio.user.tools.DateTools
import java.util.Calendar

/**
 * 数据统计：统计类型、起止日期与文章筛选条件
 */
class StatisticsFragment : Fragment() {

    private var filters: List<FilterItemEntry> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_statistics, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val themeColor = DefaultBgUtil.getTintColor(requireContext())
        view.findViewById<TextView>(R.id.typeView).setOnClickListener(TypeClickListener(this, themeColor))
        view.findViewById<TextView>(R.id.startDateView).setOnClickListener(StartDateClickListener(this, themeColor))
        view.findViewById<TextView>(R.id.endDateView).setOnClickListener(EndDateClickListener(this, themeColor))
        view.findViewById<View>(R.id.filterView).setOnClickListener {
            val window = ArticleStatisticsFilterWindow(
                requireContext(), themeColor, ContextCompat.getColor(requireContext(), R.color.statistics_normal),
                filters, dateOf(R.id.startDateView), dateOf(R.id.endDateView)
            )
            window.setOnCheckedListener { list, start, end ->
                filters = list
                setDate(R.id.startDateView, start)
                setDate(R.id.endDateView, end)
            }
            window.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0)
        }
        setType(1)
        update()
    }

    private fun dateOf(id: Int) = requireView().findViewById<TextView>(id).tag as Calendar?

    /** 统计类型（R.array.statistics_type 的序号） */
    fun setType(index: Int) {
        val typeView = requireView().findViewById<TextView>(R.id.typeView)
        typeView.tag = index
        typeView.text = resources.getStringArray(R.array.statistics_type)[index]
        update()
    }

    fun setDate(id: Int, c: Calendar?) {
        val view = requireView().findViewById<TextView>(id)
        view.tag = c
        view.text = if (c == null) getString(R.string.statistics_no_date) else DateTools.dateFormat(c)
        update()
    }

    /** 显示当前的统计条件 */
    private fun update() {
        val v = requireView()
        v.findViewById<TextView>(R.id.summaryView).text = getString(
            R.string.statistics_summary,
            v.findViewById<TextView>(R.id.typeView).text,
            v.findViewById<TextView>(R.id.startDateView).text,
            v.findViewById<TextView>(R.id.endDateView).text,
            filters.joinToString("、") { it.name }
        )
    }
}
