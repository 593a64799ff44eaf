/*
 * Binds each TieZiBean post to an item_huati_dongtai row: the cover image, a video tag, a title
 * that falls back to the content, the author's avatar and nickname, and the praise count. Every
 * branch sets both of its states, so recycled rows don't carry over an earlier item's tag or
 * author. Only the avatar is registered for child clicks, so the hosting screen handles taps on it
 * through the adapter's child-click listener.
 */
package com.fenralia.app.quanzi.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.TieZiBean

import de.hdodenhof.circleimageview.CircleImageView

class HuaTiDongtaiAdapter(data: MutableList<TieZiBean>) : BaseQuickAdapter<TieZiBean, BaseViewHolder>(R.layout.item_huati_dongtai, data) {

    override fun convert(helper: BaseViewHolder, item: TieZiBean) {

        val logo = helper.getView<ImageView>(R.id.iv_logo)
        val title = helper.getView<TextView>(R.id.tv_title)
        val head = helper.getView<CircleImageView>(R.id.civ_head);
        val name = helper.getView<TextView>(R.id.tv_name);
        val praiseNumber = helper.getView<TextView>(R.id.tv_praise_number)
        val ivPraise = helper.getView<ImageView>(R.id.iv_praise)

        // Only the exact value 1 shows the tag; 0, 2 or any other value hides it.
        if (item.videoNum == 1) {
            helper.setVisible(R.id.iv_video_tag,true)
        } else {
            helper.setVisible(R.id.iv_video_tag,false)
        }
        logo.load(item.logo)
        // isEmpty treats both null and "" as empty, so a post with title "" shows its content
        // instead.
        title.text = if (!TextUtils.isEmpty(item.title)) {
            item.title
        } else {
            item.content
        }

        val selfMediaInfoMeta = item.selfMediaInfoMeta
        if (selfMediaInfoMeta != null) {

            head.load(selfMediaInfoMeta.userImage, ContextCompat.getDrawable(mContext, R.drawable.default_head))
            name.text = selfMediaInfoMeta.userNickName

        } else {
            // With no author metadata, the avatar is reset to the default head image and the name is cleared.
            head.setImageResource(R.drawable.default_head)
            name.text = ""
        }
        // The praise count is shown as plain digits with no suffix, unlike the counts in the topic
        // adapters.
        praiseNumber.text = item.praiseCount.toString()
        helper.addOnClickListener(R.id.civ_head)
    }
}
