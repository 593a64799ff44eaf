/*
 * Binds one player page per live channel. setNewData rebuilds videoUrlList from the items before
 * passing the data on. convert keeps videoList holding the player view last bound at each position
 * and loads live_bitmap as every poster.
 */
package com.torvarex.project.shanshipin.listadpter

import android.view.View
import cn.jzvd.Jzvd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.torvarex.project.shanshipin.widget.MyJzvdStd

/**
 * 直播组件的播放页：每个频道一页播放器（封面为 live_bitmap），videoList / videoUrlList 按频道位置
 */
class LiveAdapter(layoutResId: Int) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {
    var live_bitmap = ""
    private var navigateId = 0
    val videoList = ArrayList<View>()
    val videoUrlList = ArrayList<String>()
    private val paddedPositions = HashSet<Int>()

    fun setNavigateId(id: Int) {
        navigateId = id
    }

    override fun setNewData(data: MutableList<ArticleItem>?) {
        videoUrlList.clear()
        // A missing url becomes an empty entry so list indexes match item positions.
        data?.forEach { videoUrlList.add(it.url ?: "") }
        super.setNewData(data)
    }

    override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
        val player = helper.getView<MyJzvdStd>(R.id.video_player)
        val position = helper.adapterPosition
        // Fills every slot up to position with this player and records those slots as padded, so
        // they are not taken for an earlier player; binding position 2 into an empty list fills
        // slots 0, 1 and 2.
        while (videoList.size <= position) {
            paddedPositions.add(videoList.size)
            videoList.add(player)
        }
        val old = videoList[position] as MyJzvdStd
        if (!paddedPositions.remove(position) && old !== player && old.jzDataSource != null && player.jzDataSource == null) {
            // 重绑换了页面视图：已设好的频道地址带到新播放器，待播的 startVideo 才有内核
            player.setUp(old.jzDataSource, Jzvd.SCREEN_NORMAL, old.mediaInterfaceClass)
        }
        videoList[position] = player
        player.posterImageView.load(live_bitmap)
        helper.setText(R.id.text_live_title, item?.title)
    }
}
