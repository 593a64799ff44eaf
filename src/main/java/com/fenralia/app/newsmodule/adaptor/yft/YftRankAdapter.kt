/*
 * Binds each RankModel row of a ranking list by setting a rank number derived from the item's
 * position in the adapter data, an avatar loaded at a fixed dimension-based size with a default
 * logo as fallback, the nickname, and a points label whose leading icon and text share the tint
 * color from DefaultBgUtil.
 */
package com.fenralia.app.newsmodule.adaptor.yft

import android.graphics.PorterDuff
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.createNewUrl
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.yft.mod.RankModel

class YftRankAdapter(layoutResId: Int) :
    BaseQuickAdapter<RankModel, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: RankModel?) {
        with(item) {
            if (this == null)return
            // The rank is the item's first equal match in the adapter's data plus 4, so the item
            // at position 0 shows 4 and the one at position 2 shows 6; if equal items repeat, both
            // show the earlier number.
            val indexOf = data.indexOf(this) + 4
            helper.setText(R.id.text_num,"$indexOf")
            with(helper.getView<ImageView>(R.id.image_head)){
                // The avatar is loaded only when the placeholder drawable resolves, and a null
                // avatar passes a null URL so the placeholder is what remains.
                mContext.getDrawable(R.drawable.new_user_logo_login)?.let {
                    load(this, avatar?.let { url -> createNewUrl(mContext,mContext.resources.getDimension(R.dimen.dimen40).toInt(),mContext.resources.getDimension(R.dimen.dimen40).toInt(),url) },it)
                }
            }
            helper.setText(R.id.text_name,nickName)
            val drawable = ContextCompat.getDrawable(helper.itemView.context, R.drawable.point_yft)
            drawable?.setColorFilter( DefaultBgUtil.getTintColor(helper.itemView.context),PorterDuff.Mode.SRC_ATOP);
            helper.getView<TextView>(R.id.text_point).setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            helper.setTextColor(R.id.text_point,DefaultBgUtil.getTintColor(helper.itemView.context))
            helper.setText(R.id.text_point,"${studyintegral}分")
        }
    }
}
