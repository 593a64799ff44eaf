/*
 * Binds each TieZiBean to an item_search_tiezi row: a video tag, a logo, a title line, the
 * author's head and nickname from selfMediaInfoMeta, and a praise count. Only the head image is
 * registered as a child click, for the host's child-click listener.
 */
package com.fenralia.app.appfactory.fragment.search.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.load
import com.fenralia.app.quanzi.model.TieZiBean

import de.hdodenhof.circleimageview.CircleImageView

class SearchTieZiAdapter(data: List<TieZiBean>)
    : BaseQuickAdapter<TieZiBean, BaseViewHolder>(R.layout.item_search_tiezi,data) {

    override fun convert(helper: BaseViewHolder, item: TieZiBean) {
        data.indexOf(item)
        val ivLogo: ImageView = helper.getView(R.id.iv_logo)
        val tvTitle: TextView = helper.getView(R.id.tv_title)
        val civHead: CircleImageView = helper.getView(R.id.civ_head)
        val tvName: TextView = helper.getView(R.id.tv_name)
        val tvpraiseNumber: TextView = helper.getView(R.id.tv_praise_number)
        val ivPraise: ImageView = helper.getView(R.id.iv_praise)

        // Only a videoNum of exactly 1 shows the tag; 0, 2 or any other value hides it.
        if (item.videoNum == 1) {
            helper.setVisible(R.id.iv_video_tag,true)
        } else {
            helper.setVisible(R.id.iv_video_tag,false)
        }

        load(ivLogo,item.logo)

        // A null or empty title falls back to the content text.
        tvTitle.text = if(!TextUtils.isEmpty(item.title)) item.title else item.content
        val selfMediaInfoMeta = item.selfMediaInfoMeta
        // Without author data, the head is reset to default_head and the name is cleared, so a
        // recycled row never keeps the previous author.
        if(selfMediaInfoMeta != null){
            load(civHead,selfMediaInfoMeta.userImage , ContextCompat.getDrawable(mContext,com.fenralia.app.newsmodule.R.drawable.default_head))
            tvName.text = selfMediaInfoMeta.userNickName
        }else{
            civHead.setImageResource(com.fenralia.app.newsmodule.R.drawable.default_head)
            tvName.text = ""
        }
        // Only the number is set here; ivPraise is left as the layout draws it.
        tvpraiseNumber.text = item.praiseCount.toString()
        helper.addOnClickListener(R.id.civ_head)
    }
}
