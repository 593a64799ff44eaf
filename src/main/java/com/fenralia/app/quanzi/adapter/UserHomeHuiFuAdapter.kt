/*
 * Binds ArticleItem entries to item_user_home_huifu rows. Only the logo comes from the item; the
 * title, name and time are fixed text combined with the item's position in data.
 */
package com.fenralia.app.quanzi.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

class UserHomeHuiFuAdapter : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.item_user_home_huifu) {


    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        // indexOf compares with equals, so equal items share the first matching index. An item
        // missing from data gives -1, which makes the time text "-1秒前".
        val idx = this.data.indexOf(item)
        val logo = helper.getView<ImageView>(R.id.iv_logo)
        val title = helper.getView<TextView>(R.id.tv_title)
        val name = helper.getView<TextView>(R.id.tv_name);
        val time = helper.getView<TextView>(R.id.tv_time)

        logo.load(item.logo)
        title.text = idx.toString() + "7月19号中午美女你在我们店(阳光彩扩部)照相的时候忘记忘记拿回去了，你有空的时候过来拿一下…"
        name.text = "鱼鱼" + idx
        time.text = idx.toString() + "秒前"
    }
}
