package com.talberio.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talberio.repository.model.FilterItemEntry
import com.talberio.user.R

/**
 * 文章筛选项（R.array.article_filter），点击切换选中，选中项用主题色
 */
class ArticleFilterAdapter(context: Context, private val themeColor: Int, private val normalColor: Int) :
    RecyclerView.Adapter<ArticleFilterAdapter.Holder>() {

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private val items = context.resources.getStringArray(R.array.article_filter).map { FilterItemEntry(it) }
    private val checked = BooleanArray(items.size)

    override fun getItemCount() = items.size

    fun getItem(position: Int) = items[position]

    fun setChecked(position: Int) {
        checked[position] = true
    }

    fun cancelCheckedAll() {
        checked.fill(false)
        notifyDataSetChanged()
    }

    fun getChecked(): List<FilterItemEntry> = items.filterIndexed { i, _ -> checked[i] }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_article_filter, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.textView.text = items[position].name
        holder.textView.setTextColor(if (checked[position]) themeColor else normalColor)
        holder.textView.isSelected = checked[position]
        holder.textView.setOnClickListener {
            val i = holder.adapterPosition
            checked[i] = !checked[i]
            notifyItemChanged(i)
        }
    }
}
