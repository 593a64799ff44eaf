/*
 * Click handler for a buy button. A logged-in user gets a PayDialog built from the article, the
 * source string and the buy callback, flagged for VIP buying when vipBuy is set, with the pay
 * method section shown right after show(). A logged-out user is sent to login. A dismiss listener
 * set on this object is forwarded when the dialog closes.
 */
package com.fenralia.app.newsmodule.pay

import android.content.DialogInterface
import android.view.View
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo

open class PayClickListener(
    private var articleItem: ArticleItem,
    private var source: String,
    private var buyStatusListener: BuyStatusListener,
    private var vipBuy: Boolean
) : View.OnClickListener {
    var dismiss: DialogInterface.OnDismissListener? = null

    override fun onClick(v: View?) {
        val userInfo: UserInfo = UserInfo.getUserInfo(v?.context)
        if (userInfo.isLogin) {
            PayDialog(
                v?.context,
                articleItem,
                userInfo.userid.toString(),
                source,
                buyStatusListener
            ).apply {
                setVipBuy(vipBuy)
                setOnDismissListener {
                    dismiss?.onDismiss(it)
                }
                show()
                showPayMethodLayout()
            }
        } else {
            LoginUtils.invokeLogin(v?.context)
        }
    }

    fun setOnDismissListener(dismiss: DialogInterface.OnDismissListener) {
        this.dismiss = dismiss
    }
}
