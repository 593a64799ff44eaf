package com.fenralia.app.newsmodule.view

import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.databinding.TxqcVideoliveChannelProgramBinding

/**
 * 点播栏目的节目行
 */
class TxqcVideoliveChannelProgramHolder(val binding: TxqcVideoliveChannelProgramBinding) : RecyclerView.ViewHolder(binding.root)
