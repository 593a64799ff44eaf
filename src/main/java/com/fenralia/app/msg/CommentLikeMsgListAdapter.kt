/*
 * Shows each string in messages as one bare TextView row, one row per list element.
 */
package com.fenralia.app.msg

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * 评论、赞消息列表：每行一条消息文字
 */
class CommentLikeMsgListAdapter(val context: Context) : RecyclerView.Adapter<CommentLikeMsgListAdapter.MsgHolder>() {
    /**
     * Callers fill this list and must notify the adapter themselves; nothing here notifies.
     */
    val messages = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MsgHolder(TextView(context))

    override fun onBindViewHolder(holder: MsgHolder, position: Int) {
        holder.text.text = messages[position]
    }

    override fun getItemCount() = messages.size

    class MsgHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
