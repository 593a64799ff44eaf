/*
 * Decides whether an article's paid content or a purchase prompt is shown, and wires the purchase
 * buttons. judgeShowPayView creates a two-count latch and starts a background thread that waits on
 * it. It then asks the pay service whether the goods were bought and the member cache whether the
 * user is a VIP. Each answer sets the shared status or isMember field and counts the latch down
 * once. When both have arrived, the thread posts to the UI thread, which either reloads paid
 * content through PayHttpUtil or fills the price views supplied by the Others host.
 */
package com.fenralia.app.newsmodule.pay

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.MemberActivity
import com.fenralia.app.newsmodule.utils.AppfacBuyEnableUtils
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo
import java.util.concurrent.CountDownLatch
import org.json.JSONException
import org.json.JSONObject

/**
 * 纯文/视频/音频的 付费的显示及付费
 */
class NormalPayUtil(
    var activity: Activity,
    var catalogItem: CatalogItem,
    private var others: Others,
    private var paidListener: PaidContentListener
) {
    private var isAudio = false
    private var payContentResultRefreshListener: PayContentResultRefreshListener? = null
    private lateinit var articleItem: ArticleItem
    var memberUtils: MemberUtils? = null
    /**
     * A new latch is made on each judgeShowPayView call, with a count of two: one for the purchase
     * check and one for the member check.
     */
    var latch: CountDownLatch? = null
    /**
     * Set from the purchase-check response, where true means the goods were already bought; the UI
     * thread reads it only after the latch opens.
     */
    var status = false
    val TAG="NormalPayUtil"
    var goodsInfo: GoodsInfo? = null
    /**
     * Set by the member observer; it chooses the VIP price branch in showPayView and the VIP flag
     * passed to the buy listener.
     */
    var isMember = false

    @JvmOverloads
    constructor(
        activity: Activity,
        catalogItem: CatalogItem,
        others: Others,
        paidListener: PaidContentListener,
        isAudio: Boolean,
        payContentResultRefreshListener: PayContentResultRefreshListener? = null
    ) : this(activity, catalogItem, others, paidListener) {
        this.isAudio = isAudio
        this.payContentResultRefreshListener = payContentResultRefreshListener
    }

    /**
     * Supplied by the host screen: the buy button, the VIP offer button, an operation string added
     * to the purchase source JSON, and the two view groups swapped between the unpaid and paid
     * states. Either group may be null and is then skipped.
     */
    interface Others {
        fun openView(): TextView
        val vipPayView: TextView
        fun operation(): String
        fun payView(): List<View>?
        fun paidView(): List<View>?
    }

    fun judgeShowPayView(articleItem: ArticleItem) {
        AppfacBuyEnableUtils.refresh(activity, false)
        this.articleItem = articleItem
        // The latch is assigned before the checks start, so every countDown in getUserPermission
        // reaches this instance.
        latch = CountDownLatch(2)
        // 等待购买状态与会员信息都返回后再决定显示哪种视图
        Thread {
            latch?.await()
            // View changes must happen on the main thread, so the decision is posted back there
            // after the wait.
            activity.runOnUiThread {
                if (status) {
                    getPaidContent()
                } else {
                    showPayView()
                }
            }
        }.start()
        getUserPermission()
    }

    //显示需要付费的view
    private fun showPayView() {
        val vipPrice = "${articleItem.vip_price}"
        val openFormatString =
            if (isAudio) activity.getString(R.string.audio_pay_amount)
            else activity.getString(R.string.pay_amount)
        Log.d(TAG, "price ：${articleItem.price} ****** vipPrice:${articleItem.vip_price} **** showVip:${articleItem.is_vip_price}")
        // There are three cases. VIP pricing with a member shows only the buy button, at
        // vip_price. VIP pricing with a non-member shows the buy button at price plus the VIP
        // offer at vip_price. Without VIP pricing, only price is shown. For example, price 10,
        // vip_price 6 and a member give buy text formatted with 6 and a hidden VIP button.
        if (articleItem.is_vip_price) {
            if (isMember) {
                others.openView().visibility = View.VISIBLE
                others.vipPayView.visibility = View.GONE
                others.openView().text = String.format(openFormatString, vipPrice)
            } else {
                others.vipPayView.text = String.format(
                    activity.getString(R.string.vip_pay_amount),
                    vipPrice
                )
                others.openView().text = String.format(openFormatString, articleItem.price)
                others.openView().visibility = View.VISIBLE
                others.vipPayView.visibility = View.VISIBLE
            }
        } else {
            others.openView().text = String.format(openFormatString, articleItem.price)
            others.openView().visibility = View.VISIBLE
            others.vipPayView.visibility = View.GONE
        }
        others.payView()?.forEach {
            it.visibility = View.VISIBLE
        }
        others.paidView()?.forEach {
            it.visibility = View.GONE
        }
        // On success the buy callback reloads paid content; the last argument is true only when a
        // member buys at VIP price.
        others.openView().setOnClickListener(
            GoldCoinPayClickListener(
                articleItem,
                sourceJSONString(),
                object : BuyStatusListener {
                    override fun onBuySuccess(): Boolean {
                        getPaidContent()
                        return true
                    }

                    override fun onBuyFail() {}
                },
                isMember && articleItem.is_vip_price
            )
        )
        others.vipPayView.setOnClickListener {
            val userInfo: UserInfo = UserInfo.getUserInfo(it?.context)
            if (userInfo.isLogin) {
                val intent = Intent(activity, MemberActivity::class.java)
                // Opens the membership screen with request code 12135, so any result returns to
                // the activity's onActivityResult under that code.
                activity.startActivityForResult(intent, 12135)
            } else {
                LoginUtils.invokeLogin(it?.context)
            }
        }
    }

    /**
     * Builds the purchase source: article fields under meta, a category chosen from catalog_type
     * ("7" gives morefun, "36" gives tipOff, anything else gives article) and the host's operation
     * string. On a JSONException the fields already put are kept, and the partial object is still
     * returned.
     */
    private fun sourceJSONString(): String {
        val source = JSONObject()
        try {
            val meta = JSONObject()
            meta.put("type", articleItem.type)
            meta.put("title", articleItem.title)
            meta.put("summary", articleItem.summary)
            meta.put("url", articleItem.url)
            meta.put("logo", articleItem.logo)
            meta.put("id", articleItem.id)
            when {
                catalogItem.catalog_type == "7" -> {
                    source.put("category", "morefun")
                }
                catalogItem.catalog_type == "36" -> {
                    source.put("category", "tipOff")
                }
                else -> {
                    source.put("category", "article")
                }
            }
            source.put("meta", meta)
            source.put("operation", others.operation())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return source.toString()
    }

    //功能用户购买权限
    private fun getUserPermission() {
        val userInfo = UserInfo.getUserInfo(activity)
        Log.d(TAG, "userInfo.isLogin is ${userInfo.isLogin}")
        // Logged in: two asynchronous checks run, and each must count the latch down exactly once.
        if (userInfo.isLogin) {
            beecloudpaysdk.utils.net.PayDataInvokeUtils.userGainAccess(
                "android",
                articleItem.goodsID,
                activity.getString(R.string.tenantid), userInfo.userid,
                object : beecloudpaysdk.utils.net.OkHttpCallBack {
                    override fun onSuccess(obj: Any?) {
                        try {
                            val jsonObject = JSONObject(obj.toString())
                            Log.e(TAG, "onSuccess obj ==  $obj")
                            // Only code 10000 updates status; other codes and parse errors leave
                            // it unchanged, and the finally block still counts down.
                            if (jsonObject.optInt("code") == 10000) {
                                val json = jsonObject.optJSONObject("data").toString()
                                goodsInfo = GoodsInfo.getGoodsInfo(json)
                                status = (goodsInfo?.isStatus)!! //true 是已经购买过了，false 没有购买过
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            Log.d(TAG, "finally ")
                            latch?.countDown()
                            Log.d(TAG, "finally latch?.countDown() ")
                        }
                    }

                    override fun onFailed(obj: Any?) {
                        Log.e(TAG, "onFailed obj $obj")
                        latch?.countDown()
                        Log.d(TAG, "onFailed latch?.countDown() ")
                    }
                })
            memberUtils = MemberUtils.getInstance(userInfo.userid)
            memberUtils?.registerMemberInfoObserver(object : MemberUtils.MemberInfoObserver {
                override fun onChanged(memberInfo: MemberInfo?) {
                    isMember = memberInfo?.getIs_vip() == true //true 是会员
                    latch?.countDown()
                    // The observer removes itself after its first callback, so a later member
                    // update cannot count down a latch again.
                    memberUtils?.unregisterMemberInfoObserver(this)
                    Log.d(TAG, "memberUtils latch?.countDown()")
                }
            })
            // Triggers the member refresh whose result reaches the observer registered above.
            MemberUtils.refreshMemberInfo()
        } else {
            // Logged out: both counts are released at once, so the waiter opens without any
            // network call.
            latch?.countDown()
            latch?.countDown()
        }
    }

    /**
     * Public so the host can switch to the paid state directly; it also runs after a successful
     * content reload.
     */
    fun showPaidView() {
        AppfacBuyEnableUtils.refresh(activity, true)
        others.payView()?.forEach { it.visibility = View.GONE }
        others.paidView()?.forEach { it.visibility = View.VISIBLE }

    }

    //重新调用接口获取付费内容
    private fun getPaidContent() {
        // Requests the paid article content for this user and passes paidListener along. The
        // callback switches to paid views only when result is true, but in both cases it hands the
        // returned metas to the refresh listener, if one is set.
        PayHttpUtil.getPayArticleContent(
            "${articleItem.id}",
            articleItem.goodsID,
            UserInfo.getUserInfo(activity).userid,
            articleItem.cps_id,
            paidListener,
            object : PaidResult {
                override fun onResult(
                    result: Boolean,
                    buyResultArticleIte: PaidMetas
                ) {
                    if (result) {
                        showPaidView()
                    }
                    payContentResultRefreshListener?.refreshNewPayResultContent(
                        buyResultArticleIte
                    )
                }
            })
    }
}
