/*
 * Runs a screen for composing and sending a post that carries text, a chosen HuaTiBean, an
 * optional location, and either up to nine images or one video with a Fengmian image. mDataList
 * backs the grid, and the shared imageAddBean or videoAddBean tile sits at its end while there is
 * room. Sending validates the input and fills mWaitUploadFileList. It then chains calls:
 * upLoadImages, or uploadVideo followed by uploadVideoFengmianImage, and each chain ends in
 * onSubmit. A video without a Fengmian image first gets one from its first frame in
 * getVideoFengmianImage, which restarts the video chain itself.
 */
package com.fenralia.app.quanzi

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import cc.cloudist.acplibrary.ACProgressFlower

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.torvarex.ugc.IUGCSDKProvider
import com.example.circleandburst.utils.AppfactoryPermissionUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.pictureselector.GlideEngine
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.barrage.until.ScreenUtils
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.interfaces.IPermissionsAgree
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.CMSApi
import com.fenralia.app.newsmodule.fragment.baoliao.api.ProgressRequestBody
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.fragment.baoliao.api.VMSApi
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.SubmitVideoReturnData
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.VideoReturnData
import com.fenralia.app.newsmodule.fragment.baoliao.model.polotics.PoliticsImageReturnData
import com.fenralia.app.newsmodule.fragment.baoliao.model.polotics.PoliticsSubmitImageReturnData
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.PermissionPageUtils
import com.fenralia.app.newsmodule.view.WrapLinearLayout
import com.fenralia.app.quanzi.adapter.FaBuTieZiAllAdapter
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.FaBuTieZiBean
import com.fenralia.app.quanzi.model.FaBuTieZiImageAddBean
import com.fenralia.app.quanzi.model.FaBuTieZiImageBean
import com.fenralia.app.quanzi.model.FaBuTieZiVideoAddBean
import com.fenralia.app.quanzi.model.FaBuTieZiVideoBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.quanzi.model.LocationInfo
import com.fenralia.app.quanzi.model.UploadResultFileInfo
import com.fenralia.app.quanzi.recyclerview.GridSpacingItemDecoration
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.util.setTextViewFont
import com.fenralia.app.user.model.UserInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.qcloud.ugckit.UGCKitConstants
import com.tencent.qcloud.ugckit.event.TCVideoEvent
import com.utils.ClickUtils
import com.utils.FileUtils
import com.utils.KeyBoardUtils
import com.utils.MD5Utils

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements View.OnClickListener so the send, cancel, location and more-HuaTi views share one
 * onClick with every hot HuaTi chip built in initReMenHuaTi. Clicks that match none of the fixed
 * ids fall through to updateCheckedHuaTiTagUI.
 */
class FaBuTieZiActivity : BaseBackActivity(), View.OnClickListener {
    /**
     * Holds the refusal dialog built in onRequestPermissionsResult when location permission is
     * denied.
     */
    var dialog: AlertDialog? = null
    private var permissionPageUtils: PermissionPageUtils? = null
    /**
     * Read from the "type" extra in initData. TYPE_IMAGE or TYPE_VIDEO decides the grid layout,
     * the add-tile limits, how request code 1 is routed in onActivityResult, and which upload
     * chain runs on send.
     */
    var mType = TYPE_IMAGE
    /**
     * Backing list of the grid. Adapter positions from click and drag callbacks are used directly
     * as indexes into it. In image mode it holds up to nine FaBuTieZiImageBean entries, plus
     * imageAddBean at the end while the count is under nine. In video mode it holds either one
     * FaBuTieZiVideoBean or only videoAddBean.
     */
    private val mDataList: MutableList<FaBuTieZiBean> = ArrayList()
    /**
     * Hot HuaTi list kept in the same order as the chips inside wraplayout_remen_huati, so indexOf
     * on this list gives a chip's child index. initReMenHuaTi rebuilds both together to keep that
     * match.
     */
    private val mReMenHuaTiDataList: MutableList<HuaTiBean> = ArrayList()
    /**
     * Created in initImageOrVideo from mDataList. initListener attaches the item click, long-click
     * and drag handling only when it exists.
     */
    private var mFileAdapter: FaBuTieZiAllAdapter? = null

    fun deleteHuati(huati: String?) {}

    /**
     * Chosen HuaTiBean, set from a chip or from ChooseHuaTiFragment. verifyToUploadFileAndSubmit
     * requires it to be non-null, and onSubmit sends its id as topicId.
     */
    var mCurrentHuaTiBean: HuaTiBean? = null

    /**
     * 定位所需字段
     */
    private var mCurrentLocationInfoInfo: LocationInfo? = null

    /**
     * 文字相关
     */
    private var contentStr: String? = null

    /**
     * 图片相关字段
     */
    val imageAddBean = FaBuTieZiImageAddBean()

    /**
     * 视频相关字段
     */
    val videoAddBean = FaBuTieZiVideoAddBean()
    var mCurrentVideoFengmianImageList: List<LocalMedia> = ArrayList()

    /**
     * 上传结果字段
     */
    private var mFengmianImageUrl: String? = null // 封面文件保存中台返回的访问地址
    /**
     * Name and path pairs returned by the upload calls. It is cleared at the start of every send
     * so a retry carries nothing from an earlier attempt. onSubmit reads it as the image array, or
     * in video mode only its first path.
     */
    private val mUploadResultFileInfoList: MutableList<UploadResultFileInfo> = ArrayList()
    /**
     * Must run before initListener, because initImageOrVideo creates mFileAdapter and the
     * listeners are only attached when it exists. Registration is guarded since EventBus rejects
     * registering the same subscriber twice; onDestroy unregisters. The hot HuaTi request starts
     * last and fills the chips asynchronously.
     */
    private fun initData(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        permissionPageUtils = PermissionPageUtils(this)
        // A missing extra falls back to TYPE_IMAGE.
        mType = intent.getIntExtra("type", TYPE_IMAGE)
        initImageOrVideo()
        getZuireHuaTiList()
    }

    /**
     * Wires the fixed header and footer views to onClick, then the per-item handlers on the
     * adapter, then attaches the drag helper to the same RecyclerView the adapter is set on.
     */
    private fun initListener() {
        findViewById<View>(R.id.tv_send).setOnClickListener(this)
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<View>(R.id.tv_location_address).setOnClickListener(this)
        findViewById<View>(R.id.tv_more_huati).setOnClickListener(this)
        if (mFileAdapter != null) {
            (mFileAdapter as FaBuTieZiAllAdapter).setOnItemChildClickListener { adapter, view, position ->
                ClickUtils.delayClickable(view)
                when (view.id) {
                    // The card area acts by entry type. An add tile opens a picker and an image
                    // opens the preview. A video opens its Fengmian preview when one is chosen, or
                    // the Fengmian picker otherwise.
                    R.id.clayout_cardview -> {
                        val fileAllBean = mFileAdapter!!.data[position] as FaBuTieZiBean
                        if (fileAllBean is FaBuTieZiImageAddBean) {
                            chooseImage()
                        } else if (fileAllBean is FaBuTieZiImageBean) {
                            previewImage(position)
                        } else if (fileAllBean is FaBuTieZiVideoAddBean) {
                            chooseVideoV2()
                        } else if (fileAllBean is FaBuTieZiVideoBean) {
                            val fileBean = mFileAdapter!!.data[position] as FaBuTieZiVideoBean
                            if (fileBean.localVideoFengmianMedia != null) {
                                previewImage(position, fileBean.localVideoFengmianMedia)
                            } else {
                                // This picker answers with request code 1, which onActivityResult
                                // routes to updateVideoFengmianImage because mType is TYPE_VIDEO
                                // here.
                                chooseVideoFengmianImage()
                            }
                        }
                    }
                    R.id.iv_play -> {
                        previewVideo(position)
                    }
                    R.id.iv_delete -> {
                        // Removing the entry can leave the list without its add tile or without a
                        // labelled first image; the steps below restore both.
                        mDataList?.removeAt(position)
                        // Image example: nine images and no tile, delete one. That leaves eight
                        // entries, none is imageAddBean, so the tile is appended at the end. The
                        // label pass gives showFengmianLabel true to index 0 only, so deleting the
                        // first image moves the label to the new first entry.
                        if (mType == TYPE_IMAGE) {
                            if (mDataList.size < 9) {
                                var hasImageAddBean = false
                                for ((index, mDatum) in mDataList.withIndex()) {
                                    if (index == 0) {
                                        if (mDatum is FaBuTieZiImageBean) {
                                            mDatum.showFengmianLabel = true
                                        }
                                    } else {
                                        if (mDatum is FaBuTieZiImageBean) {
                                            mDatum.showFengmianLabel = false
                                        }
                                    }
                                    if (mDatum is FaBuTieZiImageAddBean) {
                                        hasImageAddBean = true
                                    }
                                }
                                for (bean in mDataList) {
                                }
                                if (!hasImageAddBean) {
                                    mDataList.add(imageAddBean)
                                }
                            }
                        } else if (mType == TYPE_VIDEO) {
                            // The only entry in video mode is the video, so deleting it empties
                            // the list and videoAddBean is put back.
                            if (mDataList.size < 1) {
                                mDataList.add(videoAddBean)
                            }
                        }
                        if (mFileAdapter != null)
                            mFileAdapter!!.notifyDataSetChanged()
                    }
                    R.id.tv_update_fengmian_image -> {
                        chooseVideoFengmianImage()
                    }
                }
            }
        }
        // 设置长按事件
        if (mFileAdapter != null) {
            mFileAdapter!!.setOnItemChildLongClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.clayout_cardview -> {
                        // Only image entries start a drag. Both scale flags are reset so
                        // onChildDraw enlarges the dragged card once at the start of this drag.
                        if (mDataList.get(position) is FaBuTieZiImageBean) {
                            // 拖动图片
                            needScaleBig = true
                            needScaleSmall = true
                            mItemTouchHelper.startDrag(
                                findViewById<RecyclerView>(R.id.recyclerview_image_or_video).findViewHolderForAdapterPosition(
                                    position
                                )!!
                            )
                        }
                    }
                }
                true
            }
        }

        // 拖拽排序
        mItemTouchHelper.attachToRecyclerView(findViewById(R.id.recyclerview_image_or_video))
    }

    /**
     * Every click is throttled through ClickUtils.delayClickable first and reported to
     * SensorsDataAutoTrackHelper last, including chip clicks.
     */
    override fun onClick(v: View) {
        ClickUtils.delayClickable(v)
        when (v.id) {
            R.id.tv_cancel -> {
                onBackPressed()
            }

            R.id.tv_send -> {
                verifyToUploadFileAndSubmit()
            }

            R.id.tv_location_address -> {
                checkLocationService()
            }

            R.id.tv_more_huati -> {
                showChooseHuaTiDialog()
            }

            else -> {
                // Hot HuaTi chips have no fixed id and register this activity as their listener in
                // initReMenHuaTi, so their clicks land here.
                updateCheckedHuaTiTagUI(v)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 更新当前应该选择的话题，如果是点击的热门话题标签，则修改标签的选择状态；如果是点击的弹出框里的话题，则将话题信息赋值给当前显示的话题标签
     * @param v
     */
    fun updateCheckedHuaTiTagUI(v: View?) {
        // Only a TextView whose tag is a HuaTiBean counts; anything else is ignored. A chip that
        // is already selected returns early, so the header text and mCurrentHuaTiBean stay as they
        // are.
        if (v == null) return
        if (v is TextView) {
            val tvHuaTi = v
            val tag = tvHuaTi.tag
            if (tag != null && tag is HuaTiBean) {
                if (tvHuaTi.isSelected) return
                if (mCurrentHuaTiBean != null) {
                    // indexOf gives -1 when the current HuaTi is not a hot chip, as with one
                    // picked in the dialog. ViewGroup.getChildAt returns null for an out-of-range
                    // index, so nothing is deselected then.
                    val index = mReMenHuaTiDataList.indexOf(mCurrentHuaTiBean!!)
                    val childView = findViewById<WrapLinearLayout>(R.id.wraplayout_remen_huati)
                        .getChildAt(index)
                    if (childView != null) {
                        if (childView is TextView) childView.isSelected = false
                    }
                }
                tvHuaTi.isSelected = true
                // The header shows the name wrapped in '#': a name abc is shown as #abc#.
                findViewById<TextView>(R.id.tv_huati_tag).text =
                    "#" + (tag as HuaTiBean).name + "#"
                mCurrentHuaTiBean = tag
            }
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_fabu_tiezi
    }

    /**
     * The order is fixed: views, then data, which builds mFileAdapter, then listeners that need
     * that adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setSupportSwipe(false)
        super.onCreate(savedInstanceState)
        initView()
        initData(savedInstanceState)
        initListener()
    }

    fun initView() {}

    /**
     * 根据类型展示图片或视频
     */
    fun initImageOrVideo() {
        // adapter相关
        mFileAdapter = FaBuTieZiAllAdapter(mDataList)
        // Images use a three-column grid with 4dp spacing on both axes. Video uses a single column
        // for its one entry.
        when (mType) {
            TYPE_IMAGE -> {
                findViewById<RecyclerView>(R.id.recyclerview_image_or_video).layoutManager =
                    GridLayoutManager(this, 3)
                findViewById<RecyclerView>(R.id.recyclerview_image_or_video).addItemDecoration(
                    GridSpacingItemDecoration(
                        3,
                        ScreenUtils.dpToPxInt(
                            this,
                            4F
                        ),
                        ScreenUtils.dpToPxInt(
                            this,
                            4F
                        ),
                        false
                    )
                )
                // With a null or empty fileList extra, addImageOrVideo only appends the add tile,
                // so the grid starts with just that tile.
                addImageOrVideo(TYPE_IMAGE, intent.getParcelableArrayListExtra("fileList"))
            }
            TYPE_VIDEO -> {
                findViewById<RecyclerView>(R.id.recyclerview_image_or_video).layoutManager =
                    GridLayoutManager(this, 1)
                addImageOrVideo(TYPE_VIDEO, intent.getParcelableArrayListExtra("fileList"))
            }
        }
        findViewById<RecyclerView>(R.id.recyclerview_image_or_video).adapter = mFileAdapter
    }

    /**
     * 选择图片
     */
    fun chooseImage() {
        // Counts free slots out of nine, not counting the add tile. Example: four images plus the
        // tile give size 5, and 9 - (5 - 1) = 4 more images may be picked. With nine images there
        // is no tile, so 9 - 9 = 0 and minSelect stays 0.
        var maxSelectNum = 9 - mDataList.size
        if (mDataList.indexOf(imageAddBean) >= 0) {
            maxSelectNum = 9 - (mDataList.size - 1)
        }
        var minSelect = 0
        if (maxSelectNum > 0) minSelect = 1
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isMaxSelectEnabledMask(true) // The selection frame is covered
            .maxSelectNum(maxSelectNum) // Maximum image selection quantity
            .minSelectNum(minSelect)
            .imageSpanCount(3) // 每行显示个数
            .isReturnEmpty(false) // 未选择数据时按返回键是否返回
            .isAndroidQTransform(true)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 屏幕方向
            .isDisplayOriginalSize(true)
            .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
            .isPreviewImage(true) // 是否可预览图片
            .isCamera(false) // 是否显示拍照按钮
            .isZoomAnim(true) // 动画效果
            .isPreviewEggs(true) // 预览图片时 是否增强左右滑动图片体验
            .forResult(1)
    }

    /**
     * 预览图片
     * @param position
     */
    fun previewImage(position: Int, localVideoFengmianMedia: LocalMedia? = null) {
        // In image mode the preview list holds the image entries that have localMedia, in list
        // order. Because the add tile always sits after the images, an image's adapter position
        // equals its index here. In video mode the list holds only the Fengmian media, and the
        // video entry is at position 0.
        val mediaList: MutableList<LocalMedia> = ArrayList()
        if (mType == TYPE_VIDEO) {
            if (localVideoFengmianMedia != null)
                mediaList.add(localVideoFengmianMedia)
        } else {
            for (i in mDataList.indices) {
                if (mDataList[i] is FaBuTieZiImageBean && mDataList[i].localMedia != null) {
                    val paramsList = mDataList[i].localMedia
                    mediaList.add(paramsList)
                }
            }
        }
        PictureSelector.create(this)
            .themeStyle(R.style.picture_default_style)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .isNotPreviewDownload(true) // 底部阴影框是否有该效果
            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
            .openExternalPreview(position, mediaList)
    }

    /**
     * 选择视频
     */
    fun chooseVideoV2() {
        // Marks the recording as started from this screen; chooseVideoV2Event only accepts events
        // carrying this same fromUI value.
        UGCKitConstants.TCVIDEO_FROM_UI = UGCKitConstants.TCVIDEO_FROM_UI_DEFAULT
        // Whether permission was just granted or already held, the recorder is opened through the
        // IUGCSDKProvider that ARouter finds. A null provider opens nothing, and a refusal does
        // nothing.
        PermissionUtil.invokeUGCPermission(this, object : IPermissionsAgree {
            override fun onAgree() {
                //跳转选择视频录制
                val iUGCSDKProvider = ARouter.getInstance()
                    .navigation(IUGCSDKProvider::class.java)
                iUGCSDKProvider?.openUGCRecord(this@FaBuTieZiActivity)
            }

            override fun hasPermissions() {
                val iUGCSDKProvider = ARouter.getInstance()
                    .navigation(IUGCSDKProvider::class.java)
                iUGCSDKProvider?.openUGCRecord(this@FaBuTieZiActivity)
            }

            override fun onRefuse() {}
        })
    }

    /**
     * EventBus delivers this on the main thread after recording. The result is wrapped in a
     * LocalMedia with the event's duration and path. It is passed with TYPE_VIDEO, whose value 2
     * is the code addImageOrVideo treats as a video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chooseVideoV2Event(tcVideoEvent: TCVideoEvent) {
        if (isFinishing) return
        if (tcVideoEvent.fromUI == UGCKitConstants.TCVIDEO_FROM_UI_DEFAULT) {
            val paramsList: MutableList<LocalMedia> = java.util.ArrayList()
            val localMedia = LocalMedia()
            localMedia.setDuration(tcVideoEvent.getDuration().toLong())
            localMedia.setPath(tcVideoEvent.videoPath)
            paramsList.add(localMedia)
            addImageOrVideo(TYPE_VIDEO, paramsList)
        }
    }

    /**
     * Gallery alternative to recording, limited to one video of 1 to 300 seconds. It returns with
     * request code 2, which onActivityResult passes to addImageOrVideo as a video entry.
     */
    fun chooseVideo() {
        var maxSelectNum = 1 - mDataList.size
        if (mDataList.indexOf(imageAddBean) >= 0) {
            maxSelectNum = 1 - (mDataList.size - 1)
        }
        var minSelect = 0
        if (maxSelectNum > 0) minSelect = 1
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .imageEngine(GlideEngine.createGlideEngine())
            .isMaxSelectEnabledMask(true) // The selection frame is covered
            .maxSelectNum(maxSelectNum) // Maximum image selection quantity
            .minSelectNum(minSelect)
            .imageSpanCount(3) // 每行显示个数
            .isReturnEmpty(false) // 未选择数据时按返回键是否返回
            .isAndroidQTransform(true)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 屏幕方向
            .isDisplayOriginalSize(true)
            .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
            .isPreviewVideo(true) // 是否可预览图片
            .isCamera(false) // 是否显示拍照按钮
            .isZoomAnim(true) // 动画效果
            .videoMinSecond(1)
            .videoMaxSecond(300)
            .recordVideoSecond(300)
            .isPreviewEggs(true) // 预览图片时 是否增强左右滑动图片体验
            .forResult(2)
    }

    /**
     * 预览视频
     * @param position
     */
    fun previewVideo(position: Int) {
        // Plays the entry's androidQToPath when it is non-empty and its path otherwise, the same
        // choice verifyToUploadFileAndSubmit makes for upload. Any exception, such as a position
        // outside the list, is only printed.
        try {
            PictureSelector.create(this)
                .themeStyle(R.style.picture_default_style)
                .externalPictureVideo(
                    if (TextUtils.isEmpty(mDataList[position].localMedia.androidQToPath)) mDataList[position].localMedia.path
                    else mDataList[position].localMedia.androidQToPath
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 选择视频封面图片
     */
    fun chooseVideoFengmianImage() {
        // A single-image pick that answers with request code 1, the same code chooseImage uses.
        // onActivityResult tells the two apart only by mType, so this result becomes the Fengmian
        // image in video mode.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isMaxSelectEnabledMask(true) // The selection frame is covered
            .imageSpanCount(3) // 每行显示个数
            .isReturnEmpty(false) // 未选择数据时按返回键是否返回
            .isAndroidQTransform(true)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 屏幕方向
            .isDisplayOriginalSize(true)
            .selectionMode(PictureConfig.SINGLE) // 多选 or 单选
            .isPreviewImage(true) // 是否可预览图片
            .isCamera(false) // 是否显示拍照按钮
            .isZoomAnim(true) // 动画效果
            .isPreviewEggs(true) // 预览图片时 是否增强左右滑动图片体验
            .forResult(1) // 结果回调onActivityResult code
    }

    /**
     * 选择话题
     */
    private fun showChooseHuaTiDialog() {
        try {
            // 创建弹框Fragment
            val bundle = Bundle()
            val huatiFragment = ChooseHuaTiFragment()
                .setOnSelectItemClickListener(object : ChooseHuaTiFragment.OnSelectItemClickListener {
                    override fun onSelectItemClick(huaTiBean: HuaTiBean?) {
                        val index = mReMenHuaTiDataList.indexOf(huaTiBean)
                        // A topic that is in the hot list is selected through its chip, so the
                        // chip state and the header text follow. Any other topic clears the
                        // selected chip and is shown in the header as the current topic.
                        if (index >= 0) {
                            val childView =
                                findViewById<WrapLinearLayout>(R.id.wraplayout_remen_huati).getChildAt(
                                    index
                                )
                            updateCheckedHuaTiTagUI(childView)
                        } else if (huaTiBean != null) {
                            if (mCurrentHuaTiBean != null) {
                                val oldChild = findViewById<WrapLinearLayout>(R.id.wraplayout_remen_huati)
                                    .getChildAt(mReMenHuaTiDataList.indexOf(mCurrentHuaTiBean!!))
                                if (oldChild is TextView) oldChild.isSelected = false
                            }
                            findViewById<TextView>(R.id.tv_huati_tag).text = "#" + huaTiBean.name + "#"
                        }
                        // This is set after both branches. A null selection gives index -1 and
                        // skips both, so it clears the current HuaTi without changing the header
                        // text.
                        mCurrentHuaTiBean = huaTiBean
                    }
                })
            huatiFragment.setTopOffset(100)
            huatiFragment.arguments = bundle
            huatiFragment.show(supportFragmentManager, "FaBuTieZiActivityChooseHuaTi")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 选择定位
     */
    private fun showChooseLocationDialog() {
        // The fragment receives the current LocationInfo. Its pick replaces
        // mCurrentLocationInfoInfo, which onSubmit reads. The address view shows the POI address,
        // or is cleared when the pick or its poiInfo is null.
        try {
            // 创建弹框Fragment
            val bundle = Bundle()
            val locationFragment = ChooseLocationFragment(mCurrentLocationInfoInfo)
                .setOnSelectItemClickListener(object : ChooseLocationFragment.OnSelectItemClickListener {
                    override fun onSelectItemClick(locationInfo: LocationInfo?) {
                        mCurrentLocationInfoInfo = locationInfo
                        findViewById<TextView>(R.id.tv_location_address).text =
                            if (locationInfo?.poiInfo != null) locationInfo.poiInfo.address else null
                    }
                })
            locationFragment.setTopOffset(100)
            locationFragment.arguments = bundle
            locationFragment.show(supportFragmentManager, "FaBuTieZiActivityChooseLocation")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 检测并上传需要的文件之后再提交帖子
     */
    private fun verifyToUploadFileAndSubmit() {
        KeyBoardUtils.hideSoftInput(this)

        // Checks run in order: login, then HuaTi, then non-empty text. Each failure stops before
        // anything is uploaded.
        if (!UserInfo.getUserInfo(this)!!.isLogin()) {
            LoginUtils.invokeLogin(this)
            return
        }

        if (mCurrentHuaTiBean == null) {
            this.toast("请选择话题")
            return
        }


        // The text is read once here and kept in contentStr for onSubmit. Text made only of spaces
        // is not empty for TextUtils.isEmpty, so it passes.
        contentStr = findViewById<EditText>(R.id.et_input)?.text.toString()
        if (TextUtils.isEmpty(contentStr)) {
            this.toast("请填写内容")
            findViewById<EditText>(R.id.et_input).requestFocus()
            return
        }

        KeyBoardUtils.hideSoftInput(this)

        // All three collections are reset so each send works from the current grid only.
        mUploadResultFileInfoList.clear()
        mWaitUploadFileList.clear()
        mWaitUploadFileCallbackMap.clear()

        // Add tiles are skipped. Each image or video maps to a File built from androidQToPath when
        // that is non-empty, else from path. An entry whose File cannot be built, for example from
        // a null path, is left out. The maps are LinkedHashMaps, so their keys keep mDataList
        // order.
        for (item in mDataList) {
            if (item is FaBuTieZiImageBean || item is FaBuTieZiVideoBean) {
                var file: File? = null
                try {
                    file =
                        File(if (TextUtils.isEmpty(item.localMedia.androidQToPath)) item.localMedia.path else item.localMedia.androidQToPath)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                if (item is FaBuTieZiVideoBean) {
                    if (file != null) {
                        mWaitUploadFileList[item] = file
                        mWaitUploadFileCallbackMap[item] = UploadVideoFileCallback(item)
                    }
                } else {
                    if (file != null) {
                        mWaitUploadFileList[item] = file
                        mWaitUploadFileCallbackMap[item] = UploadImageFileCallback(item)
                    }
                }
            }
        }
        // If the first waiting file is a video without a Fengmian image, one is cut from the
        // video's first frame. getVideoFengmianImage then shows the progress dialog and calls
        // uploadVideo itself, so this path returns before the dialog below.
        if (mWaitUploadFileList.isNotEmpty()) {
            val firstBean = mWaitUploadFileList.keys.elementAt(0)
            if (firstBean is FaBuTieZiVideoBean && firstBean.localVideoFengmianMedia == null) {
                // 视频需要上传封面图片就读取第一帧作为封面
                getVideoFengmianImage(this, mDataList[0].localMedia.path, 0)
                return
            }
        } else if (mType == TYPE_IMAGE) {
            this.toast("请选择图片")
            return
        } else if (mType == TYPE_VIDEO) {
            this.toast("请选择视频")
            return
        }
        // Shown once for the whole chain. It is dismissed by whichever step fails, or by the
        // submit response.
        showProgressDialog(null)
        when (mType) {
            TYPE_IMAGE -> {
                upLoadImages()
            }
            TYPE_VIDEO -> {
                uploadVideo()
            }
        }
    }

    /**
     * Disposing the first-frame subscription stops a pending result from starting an upload after
     * the screen is gone. Network callbacks check isFinishing instead.
     */
    override fun onDestroy() {
        super.onDestroy()
        mFengmianDisposable?.dispose()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * One progress dialog is shared by the whole upload and submit chain.
     */
    private var mProgressDialog: ACProgressFlower? = null
    /**
     * Holds the latest first-frame subscription from getVideoFengmianImage so onDestroy can
     * dispose it.
     */
    private var mFengmianDisposable: Disposable? = null
    private var mProgressDialogBuilder: ACProgressFlower.Builder? = null
    /**
     * With the location service off, the dialog's cancel button closes the whole screen, and its
     * confirm button opens location settings with LOCATION_SERVER_REQUEST_CODE. settingDialog is
     * lateinit so the button lambdas can dismiss the dialog built in the same expression; it is
     * assigned before any button can be pressed.
     */
    private fun checkLocationService() {
        if (isLocationEnabled()) {
            checkPermission()
        } else {

            lateinit var settingDialog: AlertDialog
            settingDialog = AlertDialog.Builder(this)
                .setTitle("您没有定位权限，请到设置中开启！").setNegativeButton(
                    "取消"
                ) { dialog, which ->
                    settingDialog.dismiss()
                    finish()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }.setPositiveButton(
                    "确定"
                ) { dialog, which ->
                    settingDialog.dismiss()
                    Utility.openGPSSetting(
                        this,
                        LOCATION_SERVER_REQUEST_CODE
                    )
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }.show()
        }
    }

    fun isLocationEnabled(): Boolean {
        return Utility.gpsIsOpen(this)
    }

    /**
     * Below Android 6.0, permissions are granted at install, so the location picker opens
     * directly. From 6.0 only ACCESS_FINE_LOCATION is checked, but the whole locationPermissions
     * array is requested, and the answer arrives in onRequestPermissionsResult with
     * LOCATION_REQUEST_CODE.
     */
    private fun checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    AppfactoryPermissionUtils.locationPermissions,
                    LOCATION_REQUEST_CODE
                )

            } else {
                showChooseLocationDialog()
            }
        } else {
            showChooseLocationDialog()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_REQUEST_CODE) {
            // Only the first result is checked, which belongs to the first permission in the
            // requested array. An empty result array, as when the request is interrupted, counts
            // as a refusal.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showChooseLocationDialog()
            } else {
                // On refusal, cancel closes the screen and confirm opens the app's permission page
                // through PermissionPageUtils.
                dialog = AlertDialog.Builder(this)
                    .setTitle("您没有定位权限，请到设置中开启！").setNegativeButton(
                        "取消", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                dialog?.dismiss();
                                finish();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }
                    ).setPositiveButton(
                        "确定", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                dialog?.dismiss();
                                permissionPageUtils?.jumpPermissionPage()
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }
                    ).create()
                dialog?.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request codes 1 and 2 with RESULT_OK are handled. In video mode, code 1 can only
        // come from chooseVideoFengmianImage, so it sets the Fengmian image; in image mode it adds
        // images. Code 2 adds a video.
        if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) {
            if (requestCode == 1 && mType == TYPE_VIDEO) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                updateVideoFengmianImage(requestCode, selectList)
            } else {
                if (data != null) {
                    addImageOrVideo(requestCode, PictureSelector.obtainMultipleResult(data))
                }
            }
        }
    }

    /**
     * 更新视频封面图片
     * @param requestCode
     * @param mediaParamsList
     */
    fun updateVideoFengmianImage(
        requestCode: Int,
        mediaParamsList: List<LocalMedia>? = null
    ) {
        // Only the first picked media is used, and only when entry 0 is a video. The grid is
        // refreshed either way.
        if (mediaParamsList != null && mediaParamsList.size > 0) {
            if (mDataList.size > 0 && mDataList.get(0) is FaBuTieZiVideoBean) {
                (mDataList.get(0) as FaBuTieZiVideoBean).localVideoFengmianMedia =
                    mediaParamsList[0]
            }
        }
        if (mFileAdapter != null)
            mFileAdapter!!.notifyDataSetChanged()
    }

    /**
     * 添加图片或视频
     * @param requestCode
     * @param mediaParamsList
     */
    fun addImageOrVideo(
        requestCode: Int,
        mediaParamsList: List<LocalMedia>? = null
    ) {
        // The add tile is taken out first so new entries follow the existing ones and the tile can
        // return at the end. Example: three images plus the tile, two picked. Removing the tile
        // gives 3, adding two gives 5, and 5 < 9 brings the tile back, for 6 entries. Eight images
        // plus the tile with one pick gives 9 images and no tile.
        if (requestCode == 1 && mDataList.indexOf(imageAddBean) >= 0) {
            mDataList.remove(imageAddBean)
        } else if (requestCode == 2 && mDataList.indexOf(
                videoAddBean
            ) >= 0
        ) {
            mDataList.remove(videoAddBean)
        }
        if (mediaParamsList != null && mediaParamsList.size > 0) {
            for (i in mediaParamsList.indices) {
                var itemBean: FaBuTieZiBean? = null
                when (requestCode) {
                    1 -> {
                        itemBean = FaBuTieZiImageBean()
                        itemBean.setLocalMedia(mediaParamsList[i])
                        // 默认第一张设置为封面图片
                        if (i == 0) {
                            if (mDataList.size == 0 || (mDataList.size > 0 && mDataList.get(0) is FaBuTieZiImageAddBean)) {
                                (itemBean as FaBuTieZiImageBean).showFengmianLabel = true
                            }
                        }
                    }
                    2 -> {
                        itemBean = FaBuTieZiVideoBean()
                        itemBean.setLocalMedia(mediaParamsList[i])
                    }
                    else -> {
                    }
                }
                if (itemBean != null) {
                    mDataList.add(itemBean)
                }
            }
        }
        // Codes other than 1 and 2 add neither entries nor a tile.
        when (requestCode) {
            1 -> {
                if (mDataList.size < 9) {
                    mDataList.add(imageAddBean)
                }
            }
            2 -> {
                // In video mode the tile returns only when the list is empty, so it stays hidden
                // once a video is present.
                if (mDataList.size < 1) {
                    mDataList.add(videoAddBean)
                }
            }
        }
        if (mFileAdapter != null)
            mFileAdapter!!.notifyDataSetChanged()
    }

    /**
     * 获取热门话题
     */
    fun getZuireHuaTiList() {
        // Requests page 1 with ten HuaTi ordered by viewCount, highest first. An unsuccessful
        // response, one with no body, or one with no records hides the chip area through
        // initReMenHuaTi(null). A network failure leaves the area as it was.
        val requestParams = JSONObject()
        requestParams.put("pageNumber", 1)
        requestParams.put("pageSize", 10)
        requestParams.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
        requestParams.put("orderField", "viewCount")
        requestParams.put("orderDirection", "desc")
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"),
            requestParams.toString()
        )
        SpiderCmsApi.getSpiderCmsApi(this).getHuaTiList(
            requestBody,
            getString(R.string.tenantid)
        )
            .enqueue(object : Callback<BaseDataListBean<HuaTiBean>> {
                override fun onResponse(
                    call: Call<BaseDataListBean<HuaTiBean>>,
                    response: Response<BaseDataListBean<HuaTiBean>>
                ) {
                    if (isFinishing) return
                    val responseData = response.body()
                    if (responseData != null && responseData.isSuccess && responseData.data != null && responseData.data!!.pageRecords != null && responseData.data!!.pageRecords.size > 0) {
                        initReMenHuaTi(responseData.data!!.pageRecords)
                    } else {
                        initReMenHuaTi(null)
                    }
                }

                override fun onFailure(call: Call<BaseDataListBean<HuaTiBean>>, t: Throwable) {
                    if (isFinishing) return
                }
            })
    }

    /**
     * Clears the old chips and the list together, then adds one TextView per HuaTiBean in list
     * order, so child i shows mReMenHuaTiDataList[i]. Each chip carries its bean as its tag, which
     * updateCheckedHuaTiTagUI reads on click.
     */
    protected fun initReMenHuaTi(reMenHuaTiList: List<HuaTiBean>?) {
        findViewById<WrapLinearLayout>(R.id.wraplayout_remen_huati).removeAllViews()
        mReMenHuaTiDataList.clear()
        if (reMenHuaTiList != null) {
            mReMenHuaTiDataList.addAll(reMenHuaTiList)
        }
        if (mReMenHuaTiDataList.size == 0) {
            findViewById<WrapLinearLayout>(R.id.wraplayout_remen_huati).visibility = View.GONE
            return
        } else {
            findViewById<WrapLinearLayout>(R.id.wraplayout_remen_huati).visibility = View.VISIBLE
        }
        for (i in 0..mReMenHuaTiDataList.size - 1) {
            val tvHuaTi = TextView(this)
            tvHuaTi.layoutParams =  LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            val huaTiBean = mReMenHuaTiDataList.get(i)
            val huati = huaTiBean.name
            try {
                // If the font cannot be applied, the chip is still added with its default font.
                setTextViewFont(tvHuaTi)
            }catch (e:Exception){}
            tvHuaTi.setTextColor(ContextCompat.getColorStateList(this, R.color.fabu_tiezi_remen_huati_text))
            tvHuaTi.setText("#$huati#")
            tvHuaTi.setTag(huaTiBean)
            tvHuaTi.setTextSize(12f)
            tvHuaTi.setBackgroundResource(R.drawable.bg_fabu_tiezi_remen_huati)
            tvHuaTi.gravity = Gravity.CENTER
            tvHuaTi.minWidth = resources.getDimension(R.dimen.dimen40).toInt()
            findViewById<WrapLinearLayout>(R.id.wraplayout_remen_huati).addView(tvHuaTi)
            tvHuaTi.setOnClickListener(this)
        }
    }

    /**
     * Files to send, keyed by their grid entry. The keys are the mDataList entries themselves, so
     * setting localVideoFengmianMedia on the first key changes the grid entry that
     * uploadVideoFengmianImage later reads. The LinkedHashMap keeps mDataList order, which the
     * first-key video check relies on.
     */
    var mWaitUploadFileList: MutableMap<FaBuTieZiBean, File> = LinkedHashMap()
    /**
     * Progress callbacks under the same keys, passed with the files to the multipart builders so
     * each part reports to its own callback.
     */
    var mWaitUploadFileCallbackMap: MutableMap<FaBuTieZiBean, ProgressRequestBody.UploadCallbacks> = LinkedHashMap()
    /**
     * Sends all waiting images in one multipart call with no extra form fields. Success requires
     * state 200; each returned path then becomes an UploadResultFileInfo named by its last
     * '/'-separated segment, so x/y/a.jpg gives name a.jpg. The first returned path also becomes
     * mFengmianImageUrl, and onSubmit follows. Any other outcome dismisses the dialog and shows
     * the image failure text.
     */
    private fun upLoadImages() {
        val params: MutableMap<String, RequestBody> = HashMap()
        SpiderCmsApi.getSpiderCmsApi(this)
            .uploadImages(
                params,
                CMSApi.filesToMultipartBodyPartsV2(mWaitUploadFileList, mWaitUploadFileCallbackMap),
                getString(R.string.tenantid)
            ).enqueue(object : Callback<PoliticsSubmitImageReturnData> {
                override fun onResponse(
                    call: Call<PoliticsSubmitImageReturnData>,
                    response: Response<PoliticsSubmitImageReturnData>
                ) {
                    if (isFinishing) return
                    val responseBody = response.body()
                    if (responseBody != null && responseBody.state == 200) {
                        val returnPaths: List<String> = responseBody.data.returnPaths
                        for (i in returnPaths.indices) {
                            val returnPath = returnPaths[i]
                            if (i == 0) {
                                mFengmianImageUrl = returnPath
                            }
                            val paramsList: Array<String>? =
                                try {
                                    returnPath.split("/".toRegex()).toTypedArray()
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                    null
                                }
                            if (paramsList != null && paramsList.size > 0) {
                                val uploadResultFileInfo = UploadResultFileInfo(paramsList[paramsList.size - 1], returnPath, "")
                                mUploadResultFileInfoList.add(uploadResultFileInfo)
                            }
                        }
                        onSubmit()
                    } else {
                        dismissProgressDialog()
                        this@FaBuTieZiActivity.toast(getString(R.string.baoliao_upload_image_fail))
                    }
                }

                override fun onFailure(
                    call: Call<PoliticsSubmitImageReturnData>,
                    t: Throwable
                ) {
                    if (isFinishing) return
                    dismissProgressDialog()
                    this@FaBuTieZiActivity.toast(getString(R.string.baoliao_upload_image_fail))
                }
            })
    }

    /**
     * Posts the waiting video with TenantID and type=video form parts to the servlet path, with
     * the tenant id also in its query string. Success is the isState flag. Each returned item adds
     * its filename and url to the results, then uploadVideoFengmianImage runs as the next link.
     * Exceptions while reading the response, and every failure, dismiss the dialog and show the
     * video failure text.
     */
    private fun uploadVideo() {
        val params: MutableMap<String, RequestBody> = HashMap()
        // 添加参数
        params["TenantID"] =
            VMSApi.convertToRequestBody(getString(R.string.tenantid))
        params["type"] = VMSApi.convertToRequestBody("video")
        val apiString =
            "servlet/BlUploadServlet?TenantID=" + this.getString(R.string.tenantid)
        VMSApi.getBlApi().uploadVideo(
            apiString,
            params,
            VMSApi.filesToMultipartBodyPartsV2(mWaitUploadFileList, mWaitUploadFileCallbackMap)
        ).enqueue(object : Callback<SubmitVideoReturnData> {
            override fun onResponse(
                call: Call<SubmitVideoReturnData>,
                response: Response<SubmitVideoReturnData>
            ) {
                if (isFinishing) return
                val responseBody = response.body()
                if (responseBody != null && responseBody.isState) {
                    // 上传成功
                    try {
                        val videoRequestParams: List<VideoReturnData>? = responseBody.data
                        if (videoRequestParams != null) {
                            for (videoRequestParam in videoRequestParams) {
                                val uploadVideoInfo = UploadResultFileInfo(
                                    videoRequestParam.filename, videoRequestParam.url, ""
                                )
                                mUploadResultFileInfoList.add(uploadVideoInfo)
                            }
                        }
                        uploadVideoFengmianImage()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        dismissProgressDialog()
                        this@FaBuTieZiActivity.toast(getString(R.string.baoliao_upload_video_fail))
                    }
                } else {
                    dismissProgressDialog()
                    this@FaBuTieZiActivity.toast(getString(R.string.baoliao_upload_video_fail))
                }
            }

            override fun onFailure(call: Call<SubmitVideoReturnData>, t: Throwable) {
                if (isFinishing) return
                dismissProgressDialog()
                this@FaBuTieZiActivity.toast(getString(R.string.baoliao_upload_video_fail))
            }
        })
    }

    /**
     * 上传视频封面图片
     */
    fun uploadVideoFengmianImage() {
        // Wraps entry 0's localVideoFengmianMedia in a fresh FaBuTieZiBean as the only map key and
        // uploads it through the same image API. If entry 0 is not a video, or the File cannot be
        // built because the media or its path is null, the map stays empty and the chain stops
        // with the Fengmian failure text.
        var videoFengmianFileList: MutableMap<FaBuTieZiBean, File> = HashMap()
        var videoFengmianFileCallbackMap: MutableMap<FaBuTieZiBean, ProgressRequestBody.UploadCallbacks> =
            HashMap()
        if (mDataList.size > 0) {
            val item = mDataList.get(0)
            if (item is FaBuTieZiVideoBean) {
                val fabuTieZiBean = FaBuTieZiBean()
                fabuTieZiBean.setLocalMedia(item.localVideoFengmianMedia)
                var file: File? = null
                try {
                    file = File(item.localVideoFengmianMedia.path)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                if (file != null) {
                    videoFengmianFileList[fabuTieZiBean] = file
                    videoFengmianFileCallbackMap[fabuTieZiBean] =
                        UploadVideoFengmianFileCallback(
                            fabuTieZiBean
                        )
                }
            }
        }
        if (videoFengmianFileList.size > 0) {
            val params: MutableMap<String, RequestBody> = HashMap()
            SpiderCmsApi.getSpiderCmsApi(this).uploadImages(
                params, CMSApi.filesToMultipartBodyPartsV2(
                    videoFengmianFileList, videoFengmianFileCallbackMap
                ),
                getString(R.string.tenantid)
            ).enqueue(object : Callback<PoliticsSubmitImageReturnData> {
                override fun onResponse(
                    call: Call<PoliticsSubmitImageReturnData>,
                    response: Response<PoliticsSubmitImageReturnData>
                ) {
                    if (isFinishing) return
                    val responseBody = response.body()
                    // A successful response with no paths still submits. mFengmianImageUrl then
                    // keeps its earlier value, and onSubmit sends '' for null.
                    if (responseBody != null && responseBody.state == 200) {
                        val returnParams: PoliticsImageReturnData? = responseBody.data
                        if (returnParams != null) {
                            if (returnParams.returnPaths != null && returnParams.returnPaths.size > 0) {
                                mFengmianImageUrl = returnParams.returnPaths.get(0)
                            }
                        }
                        onSubmit()
                    } else {
                        dismissProgressDialog()
                        this@FaBuTieZiActivity.toast(getString(R.string.new_upload_fengmian_image_fail))
                    }
                }

                override fun onFailure(
                    call: Call<PoliticsSubmitImageReturnData>,
                    t: Throwable
                ) {
                    if (isFinishing) return
                    dismissProgressDialog()
                    this@FaBuTieZiActivity.toast(getString(R.string.new_upload_fengmian_image_fail))
                }
            })
        } else {
            dismissProgressDialog()
            this.toast(getString(R.string.new_upload_fengmian_image_fail))
        }
    }

    /**
     * 提交帖子
     */
    fun onSubmit() {
        // Builds the post JSON from state gathered earlier: nickname, spider_userid or '',
        // topicId, logo from mFengmianImageUrl or '', isPublic 1, cmsAppId and content. A response
        // with isSuccess closes the screen; any other outcome keeps it open with the entered data
        // for another try.
        val userInfo = UserInfo.getUserInfo(this)
        val submitParams = JSONObject()
        submitParams.put("addUser", userInfo!!.nickname)
        submitParams.put(
            "authorId",
            if (userInfo.spider_userid == null) "" else userInfo.spider_userid
        )
        // topicId falls back to 0 only with no HuaTi, which verifyToUploadFileAndSubmit already
        // rules out before any upload.
        submitParams.put("topicId", if (mCurrentHuaTiBean == null) 0L else mCurrentHuaTiBean!!.id)
        submitParams.put("logo", if (mFengmianImageUrl == null) "" else mFengmianImageUrl)
        submitParams.put("isPublic", 1)
        submitParams.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
        // Image mode sends every result as name, path and note objects; video mode sends only the
        // first result's path. With no results, neither key is written.
        if (mUploadResultFileInfoList.size > 0) {
            try {
                when (mType) {
                    TYPE_IMAGE -> {
                        val picArray = JSONArray("[]")
                        for (i in mUploadResultFileInfoList.indices) {
                            val uploadResultInfo = mUploadResultFileInfoList[i]
                            val picJSONObject = JSONObject()
                            picJSONObject.put("name", uploadResultInfo.name)
                            picJSONObject.put("path", uploadResultInfo.path)
                            picJSONObject.put("note", uploadResultInfo.note)
                            picArray.put(picJSONObject)
                        }
                        submitParams.put("image", picArray)
                    }
                    TYPE_VIDEO -> {
                        submitParams.put("video", mUploadResultFileInfoList[0].path)
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        // Location is added only when poiInfo exists and localLocationType is not -1. Coordinates
        // are written as strings, and only when poiInfo.location exists. Country, province and
        // county are always empty, and a null city or address becomes ''.
        if (mCurrentLocationInfoInfo != null) {
            if (mCurrentLocationInfoInfo!!.poiInfo != null) {
                if (mCurrentLocationInfoInfo!!.localLocationType != -1) {
                    val locationInfo = JSONObject()
                    if (mCurrentLocationInfoInfo!!.poiInfo.location != null) {
                        locationInfo.put(
                            "longitude",
                            mCurrentLocationInfoInfo!!.poiInfo.location.longitude.toString()
                        )
                        locationInfo.put(
                            "latitude",
                            mCurrentLocationInfoInfo!!.poiInfo.location.latitude.toString()
                        )
                    }
                    locationInfo.put("country", "")
                    locationInfo.put("province", "")
                    locationInfo.put(
                        "city",
                        if (mCurrentLocationInfoInfo!!.poiInfo.city == null) "" else mCurrentLocationInfoInfo!!.poiInfo.city
                    )
                    locationInfo.put("county", "")
                    locationInfo.put(
                        "address",
                        if (mCurrentLocationInfoInfo!!.poiInfo.address == null) "" else mCurrentLocationInfoInfo!!.poiInfo.address
                    )
                    submitParams.put("locationInfo", locationInfo)

                }
            }
        }

        submitParams.put("content", contentStr)
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"),
            submitParams.toString()
        )
        SpiderCmsApi.getSpiderCmsApi(this)
            .submitTieZi(requestBody, getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataBean<String>> {
                override fun onResponse(
                    call: Call<BaseDataBean<String>>,
                    response: Response<BaseDataBean<String>>
                ) {
                    if (isFinishing) return
                    // The dialog closes before the outcome is checked, so it goes away on success
                    // and on failure alike.
                    dismissProgressDialog()
                    val baseSubmitBean = response.body()
                    if (baseSubmitBean != null && baseSubmitBean.isSuccess) {
                        this@FaBuTieZiActivity.toast(getString(R.string.send_tiezi_success))
                        finish()
                    } else {
                        this@FaBuTieZiActivity.toast(getString(R.string.send_tiezi_fail))
                    }
                }

                override fun onFailure(call: Call<BaseDataBean<String>>, t: Throwable) {
                    if (isFinishing) return
                    dismissProgressDialog()
                    this@FaBuTieZiActivity.toast(getString(R.string.send_tiezi_fail))
                }
            })
    }

    /**
     * Closes any dialog already showing first, so at most one from here is on screen. Touches
     * outside do not close it; only dismissProgressDialog does.
     */
    fun showProgressDialog(content: String?) {
        dismissProgressDialog()
        mProgressDialogBuilder =
            ACProgressFlower.Builder(this).direction(100)
                .bgColor(-0xaaaaab).bgAlpha(0.9f).sizeRatio(0.20f).themeColor(-0x1)
                .fadeColor(-0xbbbbbc)
        mProgressDialogBuilder!!.text(content)
        mProgressDialog = mProgressDialogBuilder!!.build()
        mProgressDialog!!.setCanceledOnTouchOutside(false)
        mProgressDialog!!.show()
    }

    /**
     * The reference is kept after dismissing; the next showProgressDialog replaces it.
     */
    fun dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
        }
    }

    /**
     * 获取视频封面图片
     * @param url 需要获取封面的视频
     * @param frameTimeMicros 截取视频的时间（当前未使用）
     */
    fun getVideoFengmianImage(context: Context, url: String?, frameTimeMicros: Long) {
        // Glide decodes the video at url as a Bitmap. submit() runs the load with no view target,
        // so only the listener uses the result. Both listener methods return false, leaving
        // Glide's own handling in place. A load failure or a null bitmap only shows a toast asking
        // for a Fengmian image, and the send stops there.
        val requestOptions: RequestOptions = RequestOptions()
            .placeholder(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
            .error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        requestOptions.fitCenter()
        Glide.with(context).setDefaultRequestOptions(requestOptions)
            .asBitmap()
            .load(url)
            .listener(object : RequestListener<Bitmap?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    this@FaBuTieZiActivity.toast("请添加视频封面图")
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    if (resource != null) {
                        // Saving runs on an io thread and the path is handled on the main thread.
                        // The file goes to cacheDir/image, named from
                        // MD5Utils.parseUrlToFileName(url) plus .jpg, or from the current millis
                        // if that throws. An existing file of that name is reused without writing,
                        // and a failed save emits '', which the subscriber treats as failure.
                        val flower = Flowable.create(
                            FlowableOnSubscribe<String> { emitter ->
                                val imageFileDir: String =
                                    context.getCacheDir().getAbsolutePath() + File.separator + "image"
                                if (!FileUtils.isFileExists(imageFileDir)) {
                                    FileUtils.createOrExistsDir(imageFileDir)
                                }
                                var fileName = System.currentTimeMillis().toString() + ".jpg"
                                try {
                                    //使用url的md5作爲图片名称避免二次压缩导致文件重复
                                    fileName = MD5Utils.parseUrlToFileName(url) + ".jpg"
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                                val imageFilePath = imageFileDir + File.separator + fileName
                                val imageFile = File(imageFilePath)
                                if (imageFile.exists()) {
                                    emitter.onNext(imageFile.path)
                                } else {
                                    var success = FileUtils.saveBitmap(resource, imageFile)
                                    if (success) {
                                        emitter.onNext(imageFile.path)
                                    } else {
                                        emitter.onNext("")
                                    }
                                }
                            },
                            BackpressureStrategy.BUFFER
                        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        // On a path, the new LocalMedia becomes the first waiting video's Fengmian
                        // media. Then the dialog opens and uploadVideo starts the normal chain,
                        // whose Fengmian step finds the media on entry 0.
                        mFengmianDisposable = flower.subscribe(Consumer<String> { imagePath ->
                            if (isFinishing) return@Consumer
                            if (TextUtils.isEmpty(imagePath)) {
                                this@FaBuTieZiActivity.toast("请添加视频封面图")
                            } else {
                                val localMedia = LocalMedia()
                                localMedia.setPath(imagePath)
                                // 视频封面图
                                if (mWaitUploadFileList.size > 0 && mWaitUploadFileList.keys.elementAt(
                                        0
                                    ) is FaBuTieZiVideoBean
                                ) {
                                    (mWaitUploadFileList.keys.elementAt(0) as FaBuTieZiVideoBean).localVideoFengmianMedia =
                                        localMedia
                                }
                                this@FaBuTieZiActivity.showProgressDialog(null)
                                this@FaBuTieZiActivity.uploadVideo()
                            }
                        })
                    } else {
                        this@FaBuTieZiActivity.toast("请添加视频封面图")
                    }
                    return false
                }
            })
            .submit();
    }

    /**
     * Progress hooks for one image part that only log. The position logged is the entry's index
     * among the waiting keys.
     */
    inner class UploadImageFileCallback(var faBuTieZiBean: FaBuTieZiBean) :
        ProgressRequestBody.UploadCallbacks {
        override fun onProgressUpdate(progress: Int) {
            Log.d(
                "APPTAG",
                "UploadImageFileCallback->onProgressUpdate->progress:" + progress + "---position:" + mWaitUploadFileList.keys.indexOf(
                    faBuTieZiBean
                )
            )
        }

        override fun onError() {
            Log.d("APPTAG", "UploadImageFileCallback->Progress->onError")
        }

        override fun onFinish() {
            Log.d("APPTAG", "UploadImageFileCallback->Progress->onFinish")
        }
    }

    /**
     * Progress hooks for the video part that only log, with the entry's index among the waiting
     * keys as its position.
     */
    inner class UploadVideoFileCallback(var faBuTieZiBean: FaBuTieZiBean) :
        ProgressRequestBody.UploadCallbacks {
        override fun onProgressUpdate(progress: Int) {
            Log.d(
                "APPTAG", "UploadImageFileCallback->onProgressUpdate->progress:" + progress + "---position:" + mWaitUploadFileList.keys.indexOf(
                    faBuTieZiBean
                )
            )
        }

        override fun onError() {
            Log.d("APPTAG", "UploadVideoFileCallback->onError")
        }

        override fun onFinish() {
            Log.d("APPTAG", "UploadVideoFileCallback->onFinish")
        }
    }

    /**
     * Progress hooks for the Fengmian part. No position is logged, since its key is a fresh bean
     * outside mWaitUploadFileList.
     */
    inner class UploadVideoFengmianFileCallback(var faBuTieZiBean: FaBuTieZiBean) :
        ProgressRequestBody.UploadCallbacks {
        override fun onProgressUpdate(progress: Int) {
            Log.d(
                "APPTAG",
                "UploadImageFile->Progress->onProgressUpdate->progress:$progress"
            )
        }

        override fun onError() {
            Log.d("APPTAG", "UploadImageFile->Progress->onError")
        }

        override fun onFinish() {
            Log.d("APPTAG", "UploadImageFile->Progress->onFinish")
        }
    }

    /**
     * These flags make a dragged card grow once and shrink back once. The long-click handler sets
     * both true, and the first onChildDraw starts a +0.1 scale and clears both.
     * getAnimationDuration, asked when the drop animation starts, sets needScaleSmall so later
     * draws animate the scale back to 1.
     */
    private var needScaleBig = true
    private var needScaleSmall = true
    /**
     * Its callback moves and draws only holders with item view type 2, which the long-click
     * handler starts for image entries.
     */
    private val mItemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        // 是否可拖拽
        override fun isLongPressDragEnabled(): Boolean {
            // ItemTouchHelper can also start a drag by long press on its own, besides the
            // startDrag call in initListener.
            return true
        }

        // 拖拽监听
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Moves the dragged entry by swapping neighbours one step at a time, which shifts the
            // entries in between. Example: 0 to 3 swaps (0,1), (1,2), (2,3), and 4 to 1 swaps
            // (4,3), (3,2), (2,1). Nothing moves unless both holders have type 2, so the add tile
            // keeps its place.
            try {
                //得到当拖拽的viewHolder的Position
                val fromPosition = viewHolder.adapterPosition
                val fromItemViewType = viewHolder.itemViewType
                //拿到当前拖拽到的item的viewHolder
                val toPosition = target.adapterPosition
                val toItemViewType = target.itemViewType
                if (fromItemViewType == 2 && toItemViewType == 2) {
                    if (fromPosition < toPosition) {
                        //分别把中间所有的item的位置重新交换
                        if (fromPosition < toPosition) {
                            for (i in fromPosition until toPosition) {
                                Collections.swap(mDataList, i, i + 1)
                            }
                        }
                    } else {
                        if (toPosition + 1 <= fromPosition) {
                            for (i in fromPosition downTo toPosition + 1) {
                                Collections.swap(mDataList, i, i - 1)
                            }
                        }
                    }
                    //刷新adapter
                    if (mFileAdapter != null)
                        // Only the moved item is notified here; the Fengmian label is fixed when
                        // the finger is released.
                        mFileAdapter!!.notifyItemMoved(fromPosition, toPosition)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return true
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            // super, which applies the finger offset, is called only for type 2 holders, so other
            // items never follow a drag.
            val fromItemViewType = viewHolder.itemViewType
            if (fromItemViewType == 2) {
                if (needScaleBig) {
                    viewHolder.itemView.animate().scaleXBy(0.1f)
                        .scaleYBy(0.1f)
                        .setDuration(100)
                    needScaleBig = false
                    needScaleSmall = false
                }

                if (needScaleSmall) {
                    viewHolder.itemView.animate().scaleX(1f)
                        .scaleY(1f)
                        .setDuration(100)
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }
        }

        // 滑动监听
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // ItemTouchHelper passes a null holder when the state returns to idle; mapping null to
            // 2 lets the release branch run. On release the label pass is posted to the
            // RecyclerView, so it runs after this callback and gives the label to whichever image
            // is now first.
            var fromItemViewType = if (viewHolder == null) 2 else viewHolder.itemViewType
            if (fromItemViewType == 2){
                when (actionState) {
                    0 //手指松开
                    -> {
                        Log.e("APPTAG", "OnItemStateChangedListener->onSelectedChanged:手指松开")
                        findViewById<RecyclerView>(R.id.recyclerview_image_or_video).post {
                            for ((index, mDatum) in mDataList.withIndex()) {
                                if (index == 0) {
                                    if (mDatum is FaBuTieZiImageBean) {
                                        mDatum.showFengmianLabel = true
                                    }
                                } else {
                                    if (mDatum is FaBuTieZiImageBean) {
                                        mDatum.showFengmianLabel = false
                                    }
                                }
                            }
                            if (mFileAdapter!=null)
                                mFileAdapter!!.notifyDataSetChanged()
                        }
                    }
                    1 //滑动删除
                    -> {
                        Log.e("APPTAG", "OnItemStateChangedListener->onSelectedChanged:滑动删除")
                    }
                    2 //拖拽
                    -> {
                        Log.e("APPTAG", "OnItemStateChangedListener->onSelectedChanged:拖拽")
                    }
                    else -> {
                    }
                }
                super.onSelectedChanged(viewHolder, actionState)
            }
        }

        override fun getAnimationDuration(
            recyclerView: RecyclerView,
            animationType: Int,
            animateDx: Float,
            animateDy: Float
        ): Long {
            // Marks the shrink-back as due for the following onChildDraw calls, whatever the
            // animation type.
            needScaleSmall = true
            return super.getAnimationDuration(
                recyclerView,
                animationType,
                animateDx,
                animateDy
            )
        }

        // Restores the full alpha that getMovementFlags lowered for type 2 cards.
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            val fromItemViewType = viewHolder.itemViewType
            if (fromItemViewType == 2){
                viewHolder.itemView.alpha = 1F
                super.clearView(recyclerView, viewHolder)
            }
        }

        // 获取拖拽的方向
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Dims type 2 cards to 0.7 alpha until clearView. Dragging is allowed in all four
            // directions and swipe is off (0), so onSwiped never has work.
            val fromItemViewType = viewHolder.itemViewType
            if (fromItemViewType == 2)
                viewHolder.itemView.alpha = 0.7F
            // 拖拽的方向
            val dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.UP or ItemTouchHelper.RIGHT or ItemTouchHelper.DOWN

            return makeMovementFlags(dragFlags, 0)
        }
    })

    override fun getBarTextColorIsDefault(): Boolean = true

    override fun getStatusBarColor(): Int = Color.WHITE

    companion object {
        /**
         * Permission and settings request codes, kept apart from the gallery codes 1 and 2 that
         * onActivityResult handles.
         */
        const val LOCATION_REQUEST_CODE = 12359
        const val LOCATION_SERVER_REQUEST_CODE = 12360

        // 图文类型
        const val TYPE_IMAGE = 1

        // 视频类型
        const val TYPE_VIDEO = 2


        /**
         * Starts the screen with a type and optional pre-picked media. fileList must really be an
         * ArrayList for the cast to work. Any other list type throws ClassCastException, which is
         * caught, and the screen opens without files. A null context does nothing.
         */
        fun startActivity(
            context: Context?,
            type: Int = TYPE_IMAGE,
            fileList: List<LocalMedia>? = null
        ) {
            if (context == null) return
            val intent = Intent(context, FaBuTieZiActivity::class.java)
            intent.putExtra("type", type)
            if (fileList != null) {
                try {
                    intent.putParcelableArrayListExtra("fileList", fileList as ArrayList<out Parcelable?>)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            context.startActivity(intent)
        }
    }
}
