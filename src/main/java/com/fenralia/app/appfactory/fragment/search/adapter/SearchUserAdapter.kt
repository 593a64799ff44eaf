/*
 * Binds each SearchUserItem to an item_search_user row: an avatar with a default_head placeholder,
 * a nickname, a fan count and a layout_guanzhu button styled by isAttention. The button is hidden
 * when the item's author id equals the signed-in user's spider_userid. Taps on the info area and
 * the button go to the host's child-click listener, which must refresh the item after changing
 * isAttention.
 */
package com.fenralia.app.appfactory.fragment.search.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.SearchUserItem
import com.fenralia.app.assembly.util.load
import com.fenralia.app.user.model.UserInfo

import org.jetbrains.anko.setTextColor

class SearchUserAdapter(data: List<SearchUserItem>)
    : BaseQuickAdapter<SearchUserItem, BaseViewHolder>(R.layout.item_search_user, data) {

    override fun convert(helper: BaseViewHolder, item: SearchUserItem) {
        data.indexOf(item)
        val civHead: ImageView = helper.getView(R.id.civ_head)
        val tvName: TextView = helper.getView(R.id.tv_name)
        val tvNumber: TextView = helper.getView(R.id.tv_number)
        val layoutGuanzhu: LinearLayout = helper.getView(R.id.layout_guanzhu)
        val ivGuanzhuAdd: ImageView = helper.getView(R.id.iv_guanzhu_add)
        val tvGuanzhu: TextView = helper.getView(R.id.tv_guanzhu)
        load(civHead, item.avatar , ContextCompat.getDrawable(mContext, com.fenralia.app.newsmodule.R.drawable.default_head))
        tvName.text = item.nickName
        // fansCount is appended as is, so 250 shows as "粉丝数：250".
        tvNumber.text = "粉丝数：" + item.fansCount
        // Every property is set in both branches because rows are recycled.
        if(item.isAttention){
            ivGuanzhuAdd.visibility = View.GONE
            tvGuanzhu.text = mContext.getString(R.string.yiguanzhu)
            tvGuanzhu.setTextColor(ContextCompat.getColor(mContext, R.color.color_b3b3b4))
            layoutGuanzhu.setBackgroundResource(R.drawable.shape_huait_guanzhu_gray_bg_2)
        }else{
            ivGuanzhuAdd.visibility = View.VISIBLE
            tvGuanzhu.text = mContext.getString(R.string.guanzhu)
            tvGuanzhu.setTextColor(ContextCompat.getColor(mContext, R.color.color_f42245))
            layoutGuanzhu.setBackgroundResource(R.drawable.shape_huait_guanzhu_red_bg_2)
        }

        // A null or empty authorId always keeps the button visible. Otherwise the button hides
        // only on an exact match, for example authorId "42" with spider_userid "42". The else
        // branch shows the button again on a recycled row.
        if(!TextUtils.isEmpty(item.authorInfo?.authorId) && (item.authorInfo?.authorId?: null) == UserInfo.getUserInfo(mContext).spider_userid) {//作者就是自己 隐藏
            layoutGuanzhu.visibility = View.GONE
        } else {
            layoutGuanzhu.visibility = View.VISIBLE
        }

        helper.addOnClickListener(R.id.clayout_user_info)
        helper.addOnClickListener(R.id.layout_guanzhu)
    }
}
