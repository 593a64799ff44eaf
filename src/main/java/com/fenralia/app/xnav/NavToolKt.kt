/*
 * Extension functions on EditColumnViewX merge a server catalog with locally stored channels,
 * split them into a visible user grid and per-category lists, and write the result back to
 * storage. initData has to run first, because it fills userChannelList, otherChannelList,
 * categoryList and channelMap, which addNavigateTag reads to build one ChannelView per category.
 * saveChannel rewrites the stored table from the user adapter and channelMap. closeProcess runs
 * that save off the main thread, then reports reultData on the view. Category names come from a
 * JSON array stored in MMKV under CHANNEL_LIST.
 */
package com.fenralia.app.xnav

import android.text.TextUtils
import android.widget.LinearLayout
import com.alibaba.fastjson.JSON
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.cebian.NavigateTagBean
import com.fenralia.app.xnav.room.NavChannel
import com.tencent.mmkv.MMKV
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread

/**
 * A null catalog returns at once and leaves all lists and adapters unchanged.
 */
internal fun EditColumnViewX.initData(mCatalogItems: List<CatalogItem>?) {
    if (mCatalogItems == null) {
        return

    }
    this.mCatalogItems = mCatalogItems
    val channelList = dao.channelList
    // With nothing stored yet, every catalog item becomes a channel, and buildShow decides whether
    // it is visible.
    if (channelList.isEmpty()) {
        for (catalogItem in mCatalogItems) {
            if (catalogItem.tag_name.isNullOrEmpty()) {
                catalogItem.tag_name = ""
            }
            channelList.add(
                NavChannel(
                    catalogItem.id, catalogItem.name,
                    catalogItem.tag_name, catalogItem.snavigate_type, buildShow(catalogItem)
                )
            )
        }
    } else {
        //如果服务器端有新数据，列表不为空的情况
        for (catalogItem in mCatalogItems) {//遍历数据库，更新名称和标签
            var isContain = false
            for (channel in channelList) {
                //检测列表是否包含
                if (catalogItem.id == channel.id) {
                    //合并数据，所有网络的数据属性为准
                    channel.name = catalogItem.name
                    if (catalogItem.tag_name.isNullOrEmpty()) {
                        catalogItem.tag_name = ""
                    }

                    channel.tag_name = catalogItem.tag_name
                    channel.snavigate_type = catalogItem.snavigate_type
                    // 如果本地是0，网络是1，说明需要改变
                    if (catalogItem.snavigate_type == 1 || catalogItem.snavigate_type == 2) {
                        channel.show = 1
                    }
                    isContain = true
                }
            }
            //如果不存在 则加入列表，如自己在服务器添加的栏目，APP需要显示它
            if (!isContain && !TextUtils.isEmpty(catalogItem.id)) {
                channelList.add(
                    NavChannel(
                        catalogItem.id,
                        catalogItem.name ?: "",
                        catalogItem.tag_name ?: "",
                        catalogItem.snavigate_type, buildShow(catalogItem)
                    )
                )
            }
        }
        //遍历数据库，看数据库是否有多余的数据存在，如自己取消订阅的
        val iterator: MutableIterator<NavChannel> = channelList.iterator()
        while (iterator.hasNext()) {
            var isExit = false
            val channel = iterator.next()
            for (catalogItem in mCatalogItems) {
                if (catalogItem.id == channel.id) {
                    isExit = true
                }
            }
            //如果服务器端已取消订阅，本地也删除这些数据
            if (!isExit) {
                iterator.remove()
            }
        }
    }
    // The lists are cleared first so that calling initData again does not duplicate entries.
    userChannelList.clear()
    otherChannelList.clear()
    categoryList.clear()
    for (navChannel in channelList) {
        if (navChannel.show == 1) {
            userChannelList.add(navChannel)
        } else {
            otherChannelList.add(navChannel)
        }
    }

    userAdapter = DragAdapterX(mContext, userChannelList);
    userAdapter.setOnExchangeListner {
        saveEditingState(it)
    };
    userAdapter.setOnDeleteListener(this);

    // If CHANNEL_LIST is empty there are no categories, so no hidden channel ends up in
    // channelMap.
    val channelListData = MMKV.defaultMMKV().getString("CHANNEL_LIST", "")
    // 获取导航的分类的数据
    if (!TextUtils.isEmpty(channelListData)) {
        categoryList.addAll(JSON.parseArray(channelListData, NavigateTagBean.DataBean.MetaBean::class.java))
    }

    for (metaBean in categoryList) {
        channelMap[metaBean.name] = ArrayList()
    }
    for (channel in otherChannelList) {
        // A hidden channel whose tag_name matches no category is left out of channelMap. Because
        // saveChannel only writes the user list and channelMap, such a channel is also not saved.
        val categoryChannelList = channelMap[channel.tag_name] ?: continue
        categoryChannelList.add(channel)
    }
    userGridView.adapter = userAdapter
    userGridView.onItemClickListener = this
    userGridView.onItemLongClickListener = this
    addNavigateTag(mRootParentView)
}

/**
 * Called each time the user adapter reports an exchange, storing the flag under IS_EDITING.
 */
private fun saveEditingState(b: Boolean)  {
    val kv = MMKV.defaultMMKV()
    kv.putBoolean("IS_EDITING", b);
}

internal fun EditColumnViewX.addNavigateTag(parentLayout: LinearLayout) {
    for (metaBean in categoryList) {
        val channelView = ChannelView(mContext)
        channelView.channelName = metaBean!!.name
        channelView.setGridData(mContext, channelMap[metaBean.name] as ArrayList<NavChannel?>)
        channelView.userAdapter = userAdapter
        channelView.userGridView = userGridView
        channelView.editColumnView = this
        mChannelViewMap[metaBean.name] = channelView
        val childParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        childParams.topMargin = context.resources.getDimensionPixelSize(R.dimen.dimen10)
        // The view is added through the context's UI thread.
        channelView.context.runOnUiThread {
            parentLayout.addView(channelView, childParams)
        }
    }
}

internal fun EditColumnViewX.saveChannel() {
    // Every stored row is deleted before the insert. User channels are saved with show 1, while
    // category channels keep their current show value.
    dao.deleteAllChannel()
    val list: MutableList<NavChannel> = ArrayList()
    for (navChannel in userAdapter.channelList) {
        navChannel.show = 1
    }
    list.addAll(userAdapter.channelList)
    for ((_, navChannels) in channelMap) {
        list.addAll(navChannels)
    }
    dao.insertChannel(*list.toTypedArray())
}

fun EditColumnViewX.closeProcess() {
    doAsync {
        saveChannel()

        // reultData is read on the background thread and then handed to the listener inside post.
        val reultData = reultData
        post {
            mChangeListener.onChange(reultData)
        }
    }
}

private fun EditColumnViewX.buildShow(catalog:CatalogItem):Int{
    // The parentNid channel is always visible, whatever its type.
    if (catalog.id == parentNid)
        return 1
    return if (catalog.snavigate_type == 1 || catalog.snavigate_type == 2) 1 else 0
}
