/*
 * Renders a component as its shell header followed by a vertical stack of article titles, and each
 * title opens its article on tap. showComponent first gives the item to the BaseComponentHolder
 * through setComponent, then rebuilds the container from getElementList. Each numbered holder
 * class owns one BaseComponentHolder over its own item view. It forwards its bind to showComponent
 * together with the holder's catalogItem, so all of the holders render the same way and differ
 * only by class.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils

/**
 * 通用组件外壳（BaseComponentHolder）显示组件：标题、对齐、“更多”，元素逐条显示标题，点击打开文章
 */
fun BaseComponentHolder.showComponent(item: ComponentItem, catalogItem: CatalogItem?) {
    // setComponent receives the item before getElementList is read further down, so the element
    // list is read only after the shell has been given this item.
    setComponent(item)
    // Clearing first matters because each call appends one new list. On a recycled holder bound a
    // second time, the old titles would otherwise stay above the new ones.
    container.removeAllViews()
    // A fresh LinearLayout and fresh TextViews are built on every bind, and nothing is reused
    // between binds.
    val list = LinearLayout(view.context)
    list.orientation = LinearLayout.VERTICAL
    // An empty element list leaves the container holding just an empty list, so the component
    // shows no rows.
    for (article in getElementList()) {
        val text = TextView(view.context)
        text.text = article.title
        // The listener captures this iteration's article, so each title opens its own article.
        text.setOnClickListener {
            // The tapped view's context is used to open the article. When no catalogItem was
            // passed, a newly built default CatalogItem is sent instead of null.
            NewsItemClickUtils.OpenItemNewsHandle(it.context, article.type, article, catalogItem ?: CatalogItem())
        }
        list.addView(text)
    }
    container.addView(list)
}

/** 组件 1（通用外壳） */
class Component1Holder(view: View) : BaseViewHolder(view) {
    /**
     * The shell wraps the same view as this holder and is made once per holder. Rebinding a
     * recycled holder therefore reuses it, and showComponent replaces its content.
     */
    private val shell = BaseComponentHolder(view)

    /**
     * catalogItem is the holder's value at bind time. If it is null, showComponent substitutes a
     * default CatalogItem for clicks.
     */
    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 2（通用外壳） */
class Component2Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    /**
     * Same forwarding as Component1Holder; the rendered output does not depend on which numbered
     * class is used.
     */
    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 3（通用外壳） */
class Component3Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 4（通用外壳） */
class Component4Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 5（通用外壳） */
class Component5Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 6（通用外壳） */
class Component6Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 7（通用外壳） */
class Component7Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 8（通用外壳） */
class Component8Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 9（通用外壳） */
class Component9Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 10（通用外壳） */
class Component10Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 11（通用外壳） */
class Component11Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 13（通用外壳） */
class Component13Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 20（通用外壳） */
class Component20Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 21（通用外壳） */
class Component21Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 22（通用外壳） */
class Component22Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 24（通用外壳） */
class Component24Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 25（通用外壳） */
class Component25Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 26（通用外壳） */
class Component26Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 27（通用外壳） */
class Component27Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 28（通用外壳） */
class Component28Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 30（通用外壳） */
class Component30Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 31（通用外壳） */
class Component31Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 32（通用外壳） */
class Component32Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 35（通用外壳） */
class Component35Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 43（通用外壳） */
class Component43Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}

/** 组件 49（通用外壳） */
class Component49Holder(view: View) : BaseViewHolder(view) {
    private val shell = BaseComponentHolder(view)

    /**
     * Like the other shell holders, it keeps no state of its own beyond the shell.
     */
    fun setViewHolderData(item: ComponentItem) = shell.showComponent(item, catalogItem)
}
