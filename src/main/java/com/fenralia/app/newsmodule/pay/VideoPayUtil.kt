/*
 * Decides, for a paid video article, whether to load its paid content or show the player's pay
 * prompt. judgeShowPayView must run first: it stores the article and starts a background thread
 * that waits on a latch of count two. getUserPermission then starts the access request and the
 * member-info refresh, and each counts the latch down once. The UI thread then reads the shared
 * status and isMember fields: true status loads content through getPaidContent, otherwise
 * showPayView sets prices and listeners, and a successful content load ends in showPaidView.
 */
package com.fenralia.app.newsmodule.pay

import android.app.Activity
import android.content.Intent
import android.util.Log
import beecloudpaysdk.utils.net.OkHttpCallBack
import beecloudpaysdk.utils.net.PayDataInvokeUtils
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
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

class VideoPayUtil(var activity:Activity, var catalogItem: CatalogItem?, var player: VideoPlayer,private var paidListener: PaidContentListener) {
    /**
     * Set only by judgeShowPayView, so the private methods that read it need that call first or
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var articleItem: ArticleItem
    var goodsInfo: GoodsInfo? = null
    /**
     * Replaced on each judgeShowPayView call; the access callback and the member observer each
     * count it down once, or the logged-out branch does both.
     */
    var latch: CountDownLatch? = null
    /**
     * Written by the member observer and read on the UI thread after the latch opens.
     */
    var isMember=false;
    var status=false;
    var memberUtils: MemberUtils? = null
    val TAG = "VideoPayUtil"
    /**
     * Price choice: without VIP pricing every user sees price, a member sees vip_price, and a
     * non-member with VIP pricing is shown both prices.
     */
    private fun showPayView() {
        Log.d(TAG,"price ："+articleItem.price+" ****** vipPrice:"+articleItem.vip_price+" **** showVip:"+ articleItem.is_vip_price)
        if(!articleItem.is_vip_price){
            player.showPayAmountLayout(true, articleItem.price, articleItem.pay_tips)
        }else if(isMember){
            player.showPayAmountLayout(true,articleItem.vip_price, articleItem.pay_tips)
        }else{
            player.showPayAmountLayout(true, articleItem.price,articleItem.vip_price, articleItem.pay_tips)
        }

        var sourceObj=sourceJSONString()
        var buyStatusListener=object : BuyStatusListener {
            // A completed purchase reloads the paid content, which hides the pay layout if that
            // load succeeds.
            override fun onBuySuccess(): Boolean {
                getPaidContent()
                return true
            }
            override fun onBuyFail() { }
        };
        // The last argument is true only for a member viewing an article that has VIP pricing.
        player.setPayAmountClickListener(GoldCoinPayClickListener(articleItem,sourceObj,buyStatusListener,(isMember&&articleItem.is_vip_price)))
        // A logged-in user is sent to MemberActivity with request code 12135; anyone else is sent
        // to login.
        player.setVipPayAmountClickListener{
            var userInfo = UserInfo.getUserInfo(it?.context)
            if (userInfo.isLogin){
                val intent =Intent(activity, MemberActivity::class.java)
                activity.startActivityForResult(intent, 12135)
            }else{
                LoginUtils.invokeLogin(it?.context)
            }
        }
    }
    /**
     * Builds the purchase-source JSON from the article fields; a null catalogItem or any
     * catalog_type other than "7" or "36" falls back to "article". On JSONException the partly
     * filled object is still returned.
     */
    private fun sourceJSONString():String{
        var sourceJsonObj = JSONObject()
        try {
            var sourceMeta =JSONObject()
            sourceMeta.put("type",articleItem.type)
            sourceMeta.put("title",articleItem.title)
            sourceMeta.put("summary",articleItem.summary)
            sourceMeta.put("url",articleItem.url)
            sourceMeta.put("logo",articleItem.logo)
            sourceMeta.put("id",articleItem.id)
            if (catalogItem?.catalog_type == "7") {
                sourceJsonObj.put("category", "morefun")
            }else if(catalogItem?.catalog_type == "36"){
                sourceJsonObj.put("category", "tipOff")
            }else{
                sourceJsonObj.put("category", "article")
            }
            sourceJsonObj.put("meta",sourceMeta)
            sourceJsonObj.put("operation",activity.getString(R.string.pay_buy_video))
        } catch (e : JSONException){
            e.printStackTrace()
        }
        return  sourceJsonObj.toString()
    }
    fun showPaidView() {
        AppfacBuyEnableUtils.refresh(activity,true)
        // Passing false hides the pay layout once the content is paid for.
        player.showPayAmountLayout(false, null, "")
    }
    fun judgeShowPayView(articleItem: ArticleItem) {
        this.articleItem=articleItem
        AppfacBuyEnableUtils.refresh(activity,false)
        // Waits for both the access check and the member info before choosing the view
        latch = CountDownLatch(2)
        // Blocking runs off the main thread; runOnUiThread moves back because player views must be
        // touched on the main thread.
        Thread {
            latch?.await()
            Log.d(TAG,"CountDownLatch 未等待"+latch?.count)
            activity.runOnUiThread {
                Log.d(TAG,"runOnUiThread "+latch?.count)
                Log.d(TAG,"runOnUiThread 价格"+goodsInfo?.goods?.android?.vip_price)
                Log.d(TAG,"runOnUiThread 原始数据"+ goodsInfo?.originData)
                if(status){
                    getPaidContent()
                }else showPayView()
            }
        }.start()
        // Runs after the latch exists, so countdowns that happen before the thread reaches await
        // still count.
        getUserPermission()
    }
    private fun getUserPermission() {
        val userInfo = UserInfo.getUserInfo(activity)
        if (userInfo.isLogin) {
            PayDataInvokeUtils.userGainAccess("android", articleItem.getGoodsID(), activity.getString(R.string.tenantid), userInfo.userid,
                object : OkHttpCallBack {
                    override fun onSuccess(obj: Any?) {
                        try {
                            try {
                                val `object` = JSONObject(obj.toString())
                                // Only code 10000 updates status, first from data.status and then
                                // from the parsed GoodsInfo; any other code sets it false.
                                if (`object`.optInt("code") == 10000) {
                                    val jsonObject= `object`.optJSONObject("data")
                                    jsonObject?.let {
                                        status=jsonObject.optBoolean("status")
                                    }
                                    goodsInfo = GoodsInfo.getGoodsInfo( `object`.optJSONObject("data").toString())
                                    status=goodsInfo?.isStatus()!!
                                } else {
                                    status=false
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } finally {
                            latch?.countDown()
                        }
                    }

                    // Leaves status unchanged, which is false on a new instance, so the pay view
                    // is shown.
                    override fun onFailed(obj: Any?) {
                        latch?.countDown()
                        Log.e(TAG,"onFailed obj "+obj)
                    }
                })
            memberUtils = MemberUtils.getInstance(userInfo.userid)
            memberUtils?.registerMemberInfoObserver(object : MemberUtils.MemberInfoObserver {
                override fun onChanged(memberInfo: MemberInfo?) {
                    isMember = memberInfo?.is_vip == true;
                    latch?.countDown()
                    // Unregisters after the first change, so later member updates do not count
                    // this latch down again.
                    memberUtils?.unregisterMemberInfoObserver(this)
                    Log.d(TAG,"memberUtils latch?.countDown()")
                }
            })
            MemberUtils.refreshMemberInfo()
        } else {
            latch?.countDown()
            latch?.countDown()
        }
    }
    /**
     * Fetches the paid article by id, goods ID, user and cps_id; a false result leaves the current
     * view unchanged.
     */
    private fun getPaidContent() {
        val paramsId = articleItem.id.toString()
        val goodsID = articleItem.goodsID
        val userId = UserInfo.getUserInfo(activity).userid
        PayHttpUtil.getPayArticleContent(paramsId, goodsID, userId,articleItem.cps_id, paidListener,object : PaidResult {
            override fun onResult(result: Boolean, buyResultArticleIte: PaidMetas) {
            if(result){
                   showPaidView()
            }
        }})
    }



}
