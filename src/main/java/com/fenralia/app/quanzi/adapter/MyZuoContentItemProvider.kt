/*
 * Item provider for viewType 0 in a multi-type list of TieZiBean posts. It shows the post date as
 * a bold, enlarged day followed by the month, then the cover and the title, and then at most one
 * badge chosen from status. MyZuoGroupItemProvider supplies viewType 1 for the same list, so the
 * hosting adapter must map each item to one of these two types.
 */
package com.fenralia.app.quanzi.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.TieZiBean
import com.utils.TextUtils
import com.utils.TimeUtils

class MyZuoContentItemProvider : BaseItemProvider<TieZiBean, BaseViewHolder>() {
    override fun viewType(): Int {
        return 0
    }

    override fun layout(): Int {
        return R.layout.item_my_zuopin_content
    }

    override fun convert(helper: BaseViewHolder?, data: TieZiBean?, position: Int) {
        val date = helper?.getView<TextView>(R.id.tv_date)
        val logo = helper?.getView<ImageView>(R.id.iv_logo)
        val status = helper?.getView<ImageView>(R.id.iv_status)
        val public = helper?.getView<ImageView>(R.id.iv_public)
        val title = helper?.getView<TextView>(R.id.tv_title)

        // The day part is bold and given proportion 2.18 against the month part. If toFormat
        // returns null, the elvis turns that part into "", so a missing addDate leaves only the
        // "月" suffix.
        TextUtils.getBuilder(mContext, TimeUtils.toFormat(data?.addDate, TimeUtils.DD_FORMAT) ?: "")
                .setBold().setProportion(2.18f)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_18191b))
                .append((TimeUtils.toFormat(data?.addDate, TimeUtils.M_FORMAT)
                        ?: "") + "月")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_18191b)).into(date)

        logo?.load(data?.logo)
        // The title falls back to the content when it is null or empty, the same rule the feed
        // adapters use.
        title?.text = if (!android.text.TextUtils.isEmpty(data?.title)) {
            data?.title
        } else data?.content

        // Both badges are hidden first, so a recycled row shows no badge when status matches none
        // of the branches below.
        public?.visibility = View.GONE
        status?.visibility = View.GONE

        //1、2、4审核通过，3待审核，5审核未通过
        val st = data?.status
        // Example: status 4 with isPublic 1 shows the public pass badge, and isPublic 0 shows the
        // private one. Status 3 shows the waiting badge. Status 0, or null data, shows neither
        // badge.
        if (st == 1 || st == 2 || st == 4) {
            if (data?.isPublic == 1) {
                public?.setImageResource(R.drawable.icon_zuopin_pass_public)
            } else {
                public?.setImageResource(R.drawable.icon_zuopin_pass_private)
            }
            public?.visibility = View.VISIBLE
        } else if (st == 3) {
            status?.setImageResource(R.drawable.icon_zuopin_wait_review)
            status?.visibility = View.VISIBLE
        } else if (st == 5) {
            status?.setImageResource(R.drawable.icon_zuopin_not_pass)
            status?.visibility = View.VISIBLE
        }

        // The public badge is registered for child clicks even when it is hidden.
        helper?.addOnClickListener(R.id.iv_public)
    }
}
