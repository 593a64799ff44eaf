/*
 * Prepares the splash-screen ad for HomeActivity. prepareAdInfo reads the server config and either
 * requests an ad from the old API or the AFP/SSP API, or marks the ad step done straight away. A
 * successful response becomes a StartAdItem with its audio player set up, and every response or
 * failure path ends in onAdPrepared, which sets adIsPrePared. When the splash is already waiting
 * (nextShowAd), loadStartImage shows the ad image under an 8-second timeout, or calls
 * decideLauncher when no ad exists. The functions share state on HomeActivity: startAdItem,
 * adIsPrePared, nextShowAd, musicPlayer, isAudioPrepared and mAdTimeOutDisposable.
 */
package com.ralrevo.app

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log

import com.fenralia.app.admode.ssp.bean.SSPAdModel
import com.fenralia.app.assembly.common.MD5Encoder
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.widget.media.AndroidKernel
import com.fenralia.app.assembly.widget.media.IMediaKernel
import com.fenralia.app.assembly.widget.media.IMediaStateListener
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.getAppServerConfigInfo
import com.fenralia.app.reslib.util.AdApiUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.tencent.mmkv.MMKV

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.json.JSONObject

import retrofit2.Call

fun HomeActivity.prepareAdInfo() {
    Log.d("SPLASH_PAGE", "prepareAdInfo 开始准备广告数据")
    // Ads load only when is_ad is 1; any other value skips the request and marks the step done so
    // the splash never waits on an ad.
    if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).is_ad == 1) {
        when(getAppServerConfigInfo(this).ad_type) {
            1 -> {
                //  老版本的广告
                Log.d("SPLASH_PAGE", "prepareAdInfo 老版本的广告")
                getOldAdInfo(this)
            }
            2 -> {
                Log.d("SPLASH_PAGE", "prepareAdInfo AFP的广告")
                // An AFP request needs a positive position_id, since it is sent as the SSP
                // position; with 0 or less no request is made.
                if (getAppServerConfigInfo(this).position_id > 0){
                    getAFPAdInfo()
                }else{
                    adIsPrePared = true
                }
            }
            else -> {
                // Any ad_type other than 1 or 2 falls back to AFP, but only when
                // DataInvokeUtil.OpenAfpAdv is also on. For example, ad_type 0 with OpenAfpAdv
                // false sets adIsPrePared at once.
                if(DataInvokeUtil.OpenAfpAdv){
                    if (getAppServerConfigInfo(this).position_id > 0){
                        getAFPAdInfo()
                    }else{
                        adIsPrePared = true
                    }
                }else{
                    adIsPrePared = true
                }
            }
        }
    } else {
        Log.d("SPLASH_PAGE", "prepareAdInfo 后台没有开启广告功能")
        adIsPrePared = true
    }
}


/**
 * Marks the ad step done. When the splash already waits for the ad (nextShowAd) and no ad came,
 * loadStartImage goes on to the launch decision.
 */
fun HomeActivity.onAdPrepared() {
    adIsPrePared = true
    // When a request filled startAdItem, its own success branch already called loadStartImage, so
    // this null check keeps the image from loading twice.
    if (nextShowAd && startAdItem == null) {
        loadStartImage()
    }
}

fun HomeActivity.getAFPAdInfo() {
    // The request carries position_id and AdApiUtils.SSP_ID; only the first entry of adResults is
    // turned into the StartAdItem.
    AdApiUtils. getAdApi().getImgAdData(AdApiUtils.parseSSPParam(getAppServerConfigInfo(this).position_id.toString(), AdApiUtils.SSP_ID)).enqueue(object :
        AdApiUtils.SimpleAdCallBack<SSPAdModel?>(SSPAdModel::class.java) {
        override fun onResponse(result: SSPAdModel?) {
            // A null result or an empty adResults list leaves startAdItem untouched and goes
            // straight to onAdPrepared.
            if (result != null && result.adResults.isNotEmpty()) {
                startAdItem = StartAdItem().apply {
                    type = 2
                    url = result.adResults[0].clickJumpUrl
                    advertImg = result.adResults[0].srcUrl
                    count = result.adResults[0].showTime
                    afpAdvResult = result.adResults[0]
                }
                var audio: String? = result.adResults[0].audioUrl
                // A missing audio URL is passed on as an empty string, while advertAudio keeps the
                // null.
                initAudioPlayer(audio ?: "")
                startAdItem.advertAudio = audio
                if (!TextUtils.isEmpty(audio)) {
                }

                if (nextShowAd) {
                    loadStartImage()
                }
            }
            // Reached for every response, with or without an ad, so adIsPrePared is always set
            // here.
            onAdPrepared()
        }

        override fun onFailure(call: Call<JSONObject?>, t: Throwable) {
            // A failed request still marks the step done, so the splash can move on without an ad.
            onAdPrepared()
        }
    })
}

fun HomeActivity.getOldAdInfo(context: Context) {
    DataInvokeUtil.getStartAdInfo(object : LoadNetworkBack<BaseMessageReciver?> {
        override fun Success(result: BaseMessageReciver?) {
            // The ad is read only when state is true and the payload has a "data" object; all
            // other cases just mark the step done.
            if (result?.state == true) {
                Log.d("SPLASH_PAGE", "getOldAdInfo 获取旧版广告数据成功")
                //获取到广告
                val adObject = result.orginData.optJSONObject("data")
                if (adObject != null) {
                    startAdItem = StartAdItem().apply {
                        type = 1
                        url = adObject.optString("url")
                        advertImg = adObject.optString("img")
                        // Defaults apply when a key is absent: the shown time falls back to 1 and
                        // tag to 2.
                        count = adObject.optInt("seconds", 1)
                        tag = adObject.optInt("tag", 2)
                    }

                    // org.json optString yields an empty string for a missing key, so the player
                    // is always created, but updateAdvertAudioService runs only for a non-empty
                    // audio URL.
                    adObject.optString("audio").also {
                            startAdItem.advertAudio = it
                        }.also { audio ->
                            initAudioPlayer(audio)
                        }.let { audio ->
                            if (!TextUtils.isEmpty(audio)) {
                                updateAdvertAudioService(audio)
                            }
                        }
                    val imgsObject = adObject.optJSONObject("imgs")
                    if (imgsObject != null) {
                        // getImagesNewApi picks an image from "imgs"; a non-empty pick replaces
                        // the plain "img" URL.
                        getAppServerConfigInfo(context).getImagesNewApi(imgsObject, context)
                            .also {
                                if (!TextUtils.isEmpty(it)) {
                                    startAdItem.advertImg = it
                                }
                            }
                    }

                    if (nextShowAd) {
                        loadStartImage()
                    }
                }
            }
            onAdPrepared()
        }

        // Other data and failure callbacks both release the splash the same way as a response
        // without an ad.
        override fun otherData(message: String?) {
            onAdPrepared()
        }

        override fun Failure(result: Any?) {
            onAdPrepared()
        }

    }, BaseMessageReciver())
}

fun HomeActivity.loadStartImage() {
    Log.d("SPLASH_PAGE", "loadStartImage 开始加载广告图 ${System.currentTimeMillis() - startTime}")
    // With no ad item the splash goes straight to decideLauncher.
    if (startAdItem != null) {

        if (getAppServerConfigInfo(this).is_grey == 1) {
            useMoAi()
        }

        // The listener gets the shown time, click URL, audio and AFP result, so it can run the
        // countdown and the click once the image loads.
        val listener =
            AdImgLoadComplete(startAdItem.count, startAdItem.url, startAdItem.advertAudio, startAdItem.afpAdvResult)
        listener.tag = startAdItem.tag
        adImageView.setLoadingListener(listener)
        adImageView.load(startAdItem.advertImg)

        // Color.parseColor throws IllegalArgumentException if the configured color string is
        // malformed.
        splash_adv_ship.setCricleProgressColor(Color.parseColor(getAppServerConfigInfo(this).color))
        splash_adv_ship.setTextContnet(getString(R.string.start_ad_shap))
        // If the image hasn't finished within 8 seconds, the timer sets isAdTimeOut and calls
        // decideLauncher on the main thread; the Disposable is kept so the timeout can be
        // cancelled.
        mAdTimeOutDisposable =
            Observable.timer(8, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    run {
                        isAdTimeOut = true
                        Log.d("SPLASH_PAGE", "loadStartImage 广告图片加载超时进首页")
                        decideLauncher()
                    }
                }
    } else {
        // 进首页
        decideLauncher()
    }
}

fun HomeActivity.initAudioPlayer(url: String) {
    // Each call builds a new looping player and replaces any earlier musicPlayer.
    musicPlayer = MediaProxy((AndroidKernel() as IMediaKernel))
    musicPlayer.setLooping(true)
    musicPlayer.addMediaStateListener(object :IMediaStateListener{
        override fun onPlayerStateChanged(state: Int) {
            super.onPlayerStateChanged(state)
            when (state) {
                // The listener flips isAudioPrepared only when the reported state equals 3.
                3 -> {
                    isAudioPrepared = true
                }
            }
        }
    })
    // MMKV stores the name of the cached audio file under ADVERT_AUDIO_MD5_NAME. The local file is
    // used only when a path exists and that name equals the MD5 of url plus ".mp3", so a cached
    // file for another URL is never played.
    val audioMD5Name = MMKV.defaultMMKV().getString("ADVERT_AUDIO_MD5_NAME", "")
    val audioPath = getAudioFilePath(audioMD5Name)
    if (!TextUtils.isEmpty(audioPath) && audioMD5Name == MD5Encoder.encode(url) + ".mp3")
    //如果本地已经存在音频文件，直接使用本地文件
    {
        musicPlayer.setDataSource(audioPath)
    } else {
        //如果不存在，直接在线播放
        musicPlayer.setDataSource(url)
    }
}
