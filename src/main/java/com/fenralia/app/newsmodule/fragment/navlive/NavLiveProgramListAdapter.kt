/*
 * Renders a program guide list of ProgramListItem rows. Each row shows the program name and its
 * start time as hours and minutes. ProgramListItem.getItemState sorts each row into one of four
 * states, and the state picks a style method. chooseIndex marks one row as chosen. For live and
 * replay rows that adds a running ReadPlayView3 animation in place of the replay button. The style
 * methods stop or hide views as well as show them, because holders are reused across rows.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.utils.read.ReadPlayView3

import java.text.SimpleDateFormat

class NavLiveProgramListAdapter(context: Context) : BaseRecyclerAdapterX<ProgramListItem>(context) {
    /**
     * Chosen row position, where -1 means none because positions start at 0. It has no setter, so
     * changing it does not redraw anything until the adapter is notified.
     */
    var chooseIndex: Int = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.aappfactory_itemprogram1, parent, false)
        return ProgramListHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ProgramListHolder) {
            val item = getItem(position)
            holder.update(item, chooseIndex == position)
        }
    }

    /**
     * Declared inner so the style methods can read the adapter's context.
     */
    inner class ProgramListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val programNameTxt = itemView.findViewById<TextView>(R.id.programName)
        val appfacTime = itemView.findViewById<TextView>(R.id.time)
        val ivReplay = itemView.findViewById<ImageView>(R.id.iv_replay_btn)
        val playView = itemView.findViewById<ReadPlayView3>(R.id.view_playing)
        /**
         * Output pattern of 24-hour hours and minutes. Each holder keeps its own instance.
         */
        private val dateFormat = SimpleDateFormat("HH:mm")

        private var liveFlagDrawable: Drawable = DefaultBgUtil.generateShapeDrawable(
            DefaultBgUtil.getTintColor(itemView.context), false, 1.0f
        )

        fun update(item: ProgramListItem, isSelected: Boolean) {
            with(item) {
                // NONE gets the old style, REPLAY and LIVE share the live style, and COMING_SOON
                // gets the unplayed style, which ignores the chosen flag.
                when (ProgramListItem.getItemState(this)!!) {
                    ProgramListItem.GuideItemState.NONE -> {
                        setIsOldItemStyle(isSelected)
                    }
                    ProgramListItem.GuideItemState.REPLAY -> {
                        setIsLiveItemStyle(isSelected)
                    }
                    ProgramListItem.GuideItemState.LIVE -> {
                        setIsLiveItemStyle(isSelected)
                    }
                    ProgramListItem.GuideItemState.COMING_SOON -> {
                        setIsUnPlayItemStyle()
                    }
                }
                programNameTxt.text = name
                // starttime is parsed with the shared DateParse.mDateFormat and then reformatted.
                // Only the hour and minute remain, so a start at 19:05 shows "19:05".
                appfacTime.text = dateFormat.format(DateParse.mDateFormat.parse(starttime))
            }
        }

        private fun setItemTxtColor(color: Int) {
            programNameTxt.setTextColor(color)
            appfacTime.setTextColor(color)
        }

        /**
         * The chosen row shows and starts the animation in style_blue, hides the replay button and
         * colors the name style_blue. Other rows hide and pause the animation and show the replay
         * button. The time color is _333 in both cases.
         */
        private fun setIsLiveItemStyle(selected: Boolean) {
            if (selected) {
                playView.visibility = View.VISIBLE
                playView.setPaintColor(context.resources.getColor(R.color.style_blue))
                playView.start()
                ivReplay.visibility = View.GONE

                appfacTime.setTextColor(context.resources.getColor(R.color._333))

                programNameTxt.setTextColor(context.resources.getColor(R.color.style_blue))

            } else {
                playView.visibility = View.GONE
                // Pausing as well as hiding stops an animation that a recycled holder may still be
                // running from an earlier chosen row.
                playView.pause()
                ivReplay.visibility = View.VISIBLE

                appfacTime.setTextColor(context.resources.getColor(R.color._333))

                programNameTxt.setTextColor(context.resources.getColor(R.color._333))
            }
        }

        private fun setIsOldItemStyle(selected: Boolean) {
            // Grey text with neither the animation nor the replay button. The selected argument
            // does not change this look.
            setItemTxtColor(ContextCompat.getColor(itemView.context, R.color._999))
            playView.visibility = View.GONE
            playView.pause()

            ivReplay.visibility = View.GONE
        }

        private fun setIsUnPlayItemStyle() {
            // Gives upcoming programs the same look as old items: grey text, a paused and hidden
            // animation and no replay button.
            setItemTxtColor(ContextCompat.getColor(itemView.context, R.color._999))
            playView.visibility = View.GONE
            playView.pause()
            ivReplay.visibility = View.GONE
        }
    }
}
