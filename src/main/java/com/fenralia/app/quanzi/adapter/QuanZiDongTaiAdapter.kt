/*
 * Binds each TieZiBean to an item_quanzi_dongtai row in the same way as HuaTiDongtaiAdapter, plus
 * a topic label. It shows the cover, a video tag when videoNum is 1, a title falling back to the
 * content, the author's avatar and nickname, the praise count and the topic name. Each conditional
 * sets both of its states, so a recycled row is fully reset. Only civ_head is registered for child
 * clicks.
 */
package com.fenralia.app.quanzi.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.TieZiBean

import de.hdodenhof.circleimageview.CircleImageView

class QuanZiDongTaiAdapter(data: MutableList<TieZiBean>) : BaseQuickAdapter<TieZiBean, BaseViewHolder>(R.layout.item_quanzi_dongtai, data) {

    override fun convert(helper: BaseViewHolder, item: TieZiBean) {
        val idx = this.data.indexOf(item)
        val logo = helper.getView<ImageView>(R.id.iv_logo)
        val huatiLayout = helper.getView<LinearLayout>(R.id.layout_huati)
        val huati = helper.getView<TextView>(R.id.tv_huati)
        val title = helper.getView<TextView>(R.id.tv_title)
        val head = helper.getView<CircleImageView>(R.id.civ_head);
        val name = helper.getView<TextView>(R.id.tv_name);
        val praiseNumber = helper.getView<TextView>(R.id.tv_praise_number)
        val ivPraise = helper.getView<ImageView>(R.id.iv_praise)

        if (item.videoNum == 1) {
            helper.setVisible(R.id.iv_video_tag, true)
        } else {
            helper.setVisible(R.id.iv_video_tag, false)
        }

        // The whole topic layout is hidden, not just the text, when topicName is null or empty.
        // Otherwise the text is set before the layout is shown.
        if (TextUtils.isEmpty(item.topicName)) {
            huatiLayout.visibility = View.GONE
        } else {
            huati.text = item.topicName
            huatiLayout.visibility = View.VISIBLE
        }
        logo.load(item.logo)
        title.text = if (!TextUtils.isEmpty(item.title)) {
            item.title
        } else {
            item.content
        }
        // Reading the value once into a local val lets the null check smart-cast it for the calls
        // below.
        val selfMediaInfoMeta = item.selfMediaInfoMeta
        if (selfMediaInfoMeta != null) {
            head.load(selfMediaInfoMeta.userImage, ContextCompat.getDrawable(mContext, R.drawable.default_head))
            name.text = selfMediaInfoMeta.userNickName
        } else {
            // With no author metadata, the avatar and nickname are reset, so a recycled row
            // doesn't show the previous author.
            head.setImageResource(R.drawable.default_head)
            name.text = ""
        }
        praiseNumber.text = item.praiseCount.toString()

        helper.addOnClickListener(R.id.civ_head)
    }
}
