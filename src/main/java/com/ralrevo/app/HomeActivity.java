/*
 * Runs the launch screen: it asks for privacy consent, requests permissions, shows cached splash
 * images on a timer, loads the server configuration, runs the update check, shows a start ad with
 * a countdown and then opens either the guide or the home page. initParams passes the activity
 * itself as the IPermissionsAction, and its overrides afterCreateView and initView set up the
 * views and start directInto. The flags isGetNetConfig and isWaitNetConfig hand control between
 * the end of the image timer and the arrival of the network configuration, whichever comes last.
 * checkVersion, showStartAd and decideLauncher form the tail of the flow, and decideLauncher
 * finishes the activity once it opens the next screen.
 */
package com.ralrevo.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenralia.app.SdkRun;
import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.appfactory.StartAdInfoActivity;
import com.fenralia.app.appfactory.activity.home.GuideActivity;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.appfactory.dexapplication.AppInit;
import com.fenralia.app.appfactory.dexapplication.SDKKitKt;
import com.fenralia.app.appfactory.dialog.DialogUtils;
import com.fenralia.app.appfactory.dialog.UserPrivacyDialog;
import com.fenralia.app.appfactory.utils.AfpStaticsUtils;
import com.fenralia.app.appfactory.utils.ServerConfigRx;
import com.fenralia.app.appfactory.utils.UpdateConfigs;
import com.fenralia.app.appfactory.view.FaceBookImage;
import com.fenralia.app.appfactory.view.FaceBookImgLoadingListener;
import com.fenralia.app.assembly.util.AndroidDisplayScaleUtils;
import com.fenralia.app.assembly.util.AssetsManager;
import com.fenralia.app.assembly.util.CountDownTimerUtil;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.SystemFingerUnLock;
import com.fenralia.app.assembly.util.SystemPassWordUnLock;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.RoundProgressBar;
import com.fenralia.app.assembly.widget.media.MediaProxy;
import com.fenralia.app.model.interfaces.ILocation;
import com.fenralia.app.model.interfaces.IPermissionsAction;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.newsmodule.fragment.cebian.ApiInvoker;
import com.fenralia.app.newsmodule.fragment.cebian.NavigateTagBean;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.broadcast.AppGlobalBroadcast;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.SplashListImgData;
import com.fenralia.app.reslib.service.global.AppGlobalService;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.app.util.ShenceCollectUtils;
import com.mediaclound.appfactnet.basic.AppfacNetSDK;
import com.pdmi.module_uar.http.UarStatisticsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mmkv.MMKV;
import com.umeng.message.PushAgent;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏页
 */
public class HomeActivity extends AppCompatActivity implements IPermissionsAction {
    final String TAG = "APPTAG HomeActivity123";
    protected ImageView splash_imageView;
    /**
     * Set to true by AdImgLoadComplete.onComplete whether or not the ad is then shown.
     */
    protected boolean isAdLoadFinish = false;
    /**
     * Read by AdImgLoadComplete: once true, a late image load neither shows the ad nor goes on to
     * the launcher decision.
     */
    protected boolean isAdTimeOut = false;
    protected RoundProgressBar splash_adv_ship;
    /**
     * Created only when the ad image has loaded; the skip button and the ad click cancel it, so
     * its onFinish never runs after either of them.
     */
    protected CountDown countDownTimer;
    /**
     * Disposed when the ad image loads or fails and again in onDestroy, so the timeout path cannot
     * run after the ad has settled.
     */
    protected Disposable mAdTimeOutDisposable;
    /**
     * Follows the activity lifecycle: started in onResume, paused in onPause, released in
     * onDestroy, at the end of the countdown and on an ad click.
     */
    protected MediaProxy musicPlayer;
    protected StartAdItem startAdItem;
    //配置数据
    JSONObject jsonObject;
    /**
     * True only when the resource string is exactly "1"; in that case the push interface is never
     * created, so onStop and onActivityResult skip it.
     */
    boolean isLeader;
    /*启动页广告图片*/
    FaceBookImage adImageView;
    /**
     * Set before super.finish(); after that dispatchKeyEvent swallows every key and checkVersion
     * returns true, so no update dialog or ad starts on a finishing screen.
     */
    private boolean isFinish;
    /**
     * Snapshot of the guide images stored by the previous launch, taken in directInto before
     * decideLauncher overwrites the stored value.
     */
    private String oldGuidImages;
    private JPluginPlatformInterface pHuaweiPushInterface;
    /**
     * Holds the inflated fingerprint lock view so a successful password unlock in onActivityResult
     * can hide it.
     */
    private View sysLockView;
    /**
     * Baseline for the elapsed-time values written to the SPLASH_PAGE log.
     */
    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startTime = System.currentTimeMillis();
        isLeader = "1".equals(getResources().getString(R.string.is_leader));
        // Forces the light theme for the whole app, whatever the system night setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        AppfacNetSDK.init(getApplication(), true);

        /*被带到前台时直接结束*/
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        /**
         * 全面屏幕适配
         */
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // On API 28 and later the window may draw into the short-edge cutout area, so the splash
        // image can fill the full screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            /**
             * Android 9.0 全面屏幕适配
             */
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);
        // Translucent navigation lets the layout extend behind the navigation bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // getLayoutResID is an overridable hook, so a subclass can change the layout without
        // touching this flow.
        setContentView(getLayoutResID());

        //如果已经同意了隐私协议 则走到这里 初始化推送
        if (MMKV.defaultMMKV().getBoolean("PRIVACY_POLICY_KEY", false)) {
            //初始化友盟推送服务
            PushAgent.getInstance(this).onAppStart();
        }

        // The API host is stored in a static field before initLanmeLorApi and before
        // checkIsFirstIn can start any request.
        DataInvokeUtil.ServerURL = getResources().getString(R.string.apihost);
        DataInvokeUtil.initLanmeLorApi();

        checkIsFirstIn();
    }

    //        判断用户是否同意使用协议 不同意就退出
    private void checkIsFirstIn() {
        // Without stored consent a dialog decides: agreeing starts push, continues to initParams
        // and turns data collection on, while disagreeing closes the screen and turns it off. With
        // consent already stored the flow goes straight to initParams.
        if (!MMKV.defaultMMKV().getBoolean("PRIVACY_POLICY_KEY", false)) {
            DialogUtils.showUserAgreeAndPrivacyDialog(this, new UserPrivacyDialog.ClickListener() {
                @Override
                public void onClick() {
                    try {
                        PushAgent.getInstance(HomeActivity.this).onAppStart();
                        initParams();
                        MMKV.defaultMMKV().encode("isEnableShenceDataCollect", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDisagreeClick() {
                    finish();
                    try {
                        MMKV.defaultMMKV().encode("isEnableShenceDataCollect", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            initParams();
        }
    }

    protected void initParams() {
        // Only the permission flow is started here; the rest of the startup continues through the
        // IPermissionsAction callbacks of this activity.
        PermissionUtil.INSTANCE.invokeStartPermission(this, this, true);
    }

    @Override
    public void finish() {
        isFinish = true;
        Log.w("APPTAG", "home page finish");
        super.finish();

        // Stops any configuration request still pending, so its callbacks do not act on a finished
        // screen.
        if (null != serverRx && !serverRx.isDisposed()) {
            serverRx.dispose();
        }
        serverRx = null;
        //去掉退出时的动画
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A finishing screen reports every key as handled, so no key reaches the views.
        if (isFinish) {
            return true;
        }

        // Only the nine D-pad keys (the four directions, the four diagonals and centre) are
        // swallowed; returning true marks them handled, and every other key goes through normal
        // dispatch.
        if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP_LEFT && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN_LEFT && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP_RIGHT && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN_RIGHT && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_LEFT && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_RIGHT && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // killP is posted so that it runs after super.onBackPressed() returns, and the whole
        // process ends rather than only this screen.
        getWindow().getDecorView().post(this::killP);
        super.onBackPressed();
    }

    /**
     * Synchronized so that two callers cannot overlap; it finishes the screen and reports the exit
     * to analytics before the process is killed, and System.exit follows as a second stop.
     */
    protected final synchronized void killP() {
        finish();
        AnalysisUtils.killAppAnalysis(getApplicationContext());
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //华为推送
        if (!isLeader) {
            if (pHuaweiPushInterface != null) {
                pHuaweiPushInterface.onStop(this);
            }
        }
    }

    @Override
    public void afterCreateView() {
        // Logs the milliseconds since onCreate, the same measure used by the other SPLASH_PAGE
        // logs.
        Log.d("SPLASH_PAGE", "afterCreateView " + (System.currentTimeMillis() - startTime));
        DataInvokeUtil.initVariable(getApplicationContext());

        /*启用服务 优先于厂商*/
        startGlobalService();

//        初始化华为推送
        if (!isLeader) {
            // Created only for non-leader builds; onStop and request code 10001 in
            // onActivityResult forward to this instance.
            pHuaweiPushInterface = new JPluginPlatformInterface(getApplicationContext());
            pHuaweiPushInterface.onStart(HomeActivity.this);
        }

//        初始化百度统计
        SDKKitKt.initThreadSDK(getApplicationContext());
        SDKKitKt.initBDStatistic(getApplicationContext());

        // The stored value is in seconds per image. The default 1 gives 1000 ms, and 3 gives 3000
        // ms. Values below 1 count as 1, since the timer needs a positive period.
        splashImageShowDuration = Math.max(1, MMKV.defaultMMKV().getInt("starting_img_time", 1)) * 1000;

        SplashListImgData img = null;
        try {
            // A decoding failure leaves img null, which leads to the packaged splash drawable
            // below.
            img = MMKV.defaultMMKV().decodeParcelable("START_IMAGE_ARR", SplashListImgData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppInit.initNormal(this);

        Log.d("SPLASH_PAGE", "afterCreateView " + (System.currentTimeMillis() - startTime));

        splash_adv_ship = Utility.findViewById(getWindow().getDecorView(), R.id.splash_adv_ship);
        splash_imageView = Utility.findViewById(getWindow().getDecorView(), R.id.splash_imageView);
        //        设置全屏幕
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adImageView = Utility.findViewById(getWindow().getDecorView(), R.id.adImageView);
        // The ad image fades in over 450 ms when it appears.
        adImageView.setFadeDuration(450);

        // Cached image addresses are copied into splashImages for the timer; otherwise the
        // packaged splash drawable is shown and the list stays empty, which makes directInto skip
        // the rotation.
        if (img != null && img.getDatss() != null && img.getDatss().size() != 0) {
            splashImages.addAll(img.getDatss());
        } else {
            Glide.with(this).load(R.drawable.splash_image).into(splash_imageView);
        }

        // For example, 3 images at 2000 ms each give 6000 ms; with no cached images the total is
        // 0.
        totalSplashImageShowDuration = splashImageShowDuration * splashImages.size();
    }

    @Override
    public void initView() {
        /* 埋点初始化 */
        ShenceCollectUtils.INSTANCE.initTrackAppInstall(this);
        // When the system lock is on, fingerprint takes priority, then the device password (API 21
        // and later), and only otherwise does the flow go straight on.
        if (MMKV.defaultMMKV().getBoolean("USE_SYS_LOCK", false)) {
            if (MMKV.defaultMMKV().getBoolean("USER_FINGER", false)) {
                // The stub is inflated once here; after that its views are reached through the
                // returned view.
                ViewStub systemLockStub = findViewById(R.id.fingerappfac);
                View view = systemLockStub.inflate();
                sysLockView = view;
                TextView tips = view.findViewById(R.id.tips);
                TextView nickNameView = view.findViewById(R.id.nickName);

                UserInfo userInfo = UserInfo.getUserInfo(this);
                nickNameView.setText(userInfo.getNickname());
                FunKt.load(view.findViewById(R.id.head), userInfo.getAvatar(), ContextCompat.getDrawable(this, R.drawable.new_user_logo_login));

                // Each result shows its message in tips. Success hides the lock and continues, and
                // a failure that offers the password goes to the password screen when it is
                // enabled. That screen's result comes back in onActivityResult under
                // SystemPassWordUnLock.REQUEST_CODE.
                SystemFingerUnLock.instance(this).authenticate(new SystemFingerUnLock.FingerListener() {
                    @Override
                    public void onResult(boolean success, CharSequence errorString, boolean usePassword) {
                        tips.setText(errorString);
                        if (success) {
                            view.setVisibility(View.GONE);
                            directInto();
                        } else if (usePassword && MMKV.defaultMMKV().getBoolean("USE_PSW", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            new SystemPassWordUnLock(HomeActivity.this).showAuthenticationScreen(HomeActivity.this);
                        }
                    }
                });
            } else if (MMKV.defaultMMKV().getBoolean("USE_PSW", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The password screen returns through onActivityResult: RESULT_OK continues to
                // directInto, and any other result kills the process.
                new SystemPassWordUnLock(this).showAuthenticationScreen(this);
            } else {
                directInto();
            }
        } else {
            directInto();
        }
    }

    private void directInto() {
        // Read before decideLauncher stores the new guide images, so compareGuideImageIsNew still
        // sees the previous launch's value.
        oldGuidImages = MMKV.defaultMMKV().getString("CACHE_GUID_IMAGES", "");
        // Computed before the configuration request starts, so code that runs later can read the
        // flag.
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst = new AppConfig(this).isTodayFirst();
        // The configuration request and the ad preparation start at once, in parallel with the
        // image timer below.
        loadServerConfig();
        HomeExtKt.prepareAdInfo(this);

//        获取定位 以备后用
        getNativeLocation();

        // The image count decides which timer branch runs.
        int size = splashImages.size();
        Log.d("SPLASH_PAGE", "directInto splashImageShowDuration:" + splashImageShowDuration);

        // With no images, the task runs once at delay 0 and cancels itself, so afterSplashImages
        // is posted to the UI thread at once.
        if (size == 0) {
            // The task runs once, at delay 0, and cancels the timer, so afterSplashImages runs on
            // the UI thread almost at once.
            kaiPingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    kaiPingTimer.cancel();
                    runOnUiThread(() -> afterSplashImages());
                }
            }, 0, splashImageShowDuration);
        } else {
            // Each tick posts the next image, and the first tick that finds the index past the end
            // cancels the timer and moves on. With 2 images and a 1000 ms period, ticks at 0 and
            // 1000 show images 0 and 1, and the tick at 2000 calls afterSplashImages.
            kaiPingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A finishing screen posts nothing more; onDestroy cancels the timer.
                    if (isFinishing()) return;
                    if (splashImages != null && imageIndex < splashImages.size()) {
                        try {
                            splash_imageView.post(() -> {
                                // The index is checked again here, where it advances: when the
                                // main thread lags, posts queued past the last image do nothing.
                                if (imageIndex >= splashImages.size()) {
                                    return;
                                }
                                // Glide does not accept a load for a destroyed activity, so the
                                // load is skipped, but the index still advances so the timer can
                                // reach its end.
                                if (!isDestroyed()) {
                                    Glide.with(HomeActivity.this).load(splashImages.get(imageIndex)).into(splash_imageView);
                                }
                                imageIndex++;
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        kaiPingTimer.cancel();
                        runOnUiThread(() -> afterSplashImages());
                    }
                }
            }, 0, splashImageShowDuration);
        }

        // Runs alongside the splash. A successful response with a non-empty meta list replaces the
        // cached channel list as JSON, and an error or an empty list leaves the stored value as it
        // was.
        ApiInvoker invoker1 = new ApiInvoker();
        invoker1.getNavigateTag(new ApiInvoker.OnNavigateTagCallback() {
            @Override
            public void onSuccess(NavigateTagBean bean) {
                if (bean.state && bean.data.meta != null && bean.data.meta.size() != 0) {
                    Gson gson = new Gson();
                    String s = gson.toJson(bean.data.meta);
                    MMKV.defaultMMKV().encode("CHANNEL_LIST", s);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 当前显示的启动页图片下标
     */
    private int imageIndex = 0;

    /**
     * 启动页单张图片显示时间
     */
    private int splashImageShowDuration = 1000;
    /**
     * 启动页图片显示总时长
     */
    public long totalSplashImageShowDuration = 3000;

    /**
     * 启动页图片
     */
    private final ArrayList<String> splashImages = new ArrayList<>();

    /**
     * 启动页图片轮播后处理
     */
    private void afterSplashImages() {
//        控制服务器配置文件是否是第一次加载
        if (MMKV.defaultMMKV().getBoolean("TAG_MUST_USE_SERVER_CONFIG", true)) {
            /*如果是第一次在本机加载应用，则用的是加载过来的网络数据*/
            if (isGetNetConfig) {
                // This runs on the UI thread. After the update check declines, the start ad
                // follows.
                Log.d("SPLASH_PAGE", "afterSplashImages 使用网络数据" + (System.currentTimeMillis() - startTime));
                // checkVersion returns true when it shows an update dialog or the screen is
                // finishing, and in those cases the ad is not started here.
                if (!checkVersion()) {
                    showStartAd();
                }
            } else {
                // On a first launch the timer ended before the configuration arrived, so this flag
                // tells onAllReady to run the version check and ad when the response comes.
                isWaitNetConfig = true;
                Log.d("SPLASH_PAGE", "第一次启动APP 等待网络数据");
            }
        } else {
            /*不是第一次本机加载应用，网络数据未取到时使用缓存数据*/
            if (isGetNetConfig) {
                Log.d("SPLASH_PAGE", "afterSplashImages 使用网络数据" + (System.currentTimeMillis() - startTime));
                if (!checkVersion()) {
                    showStartAd();
                }
            } else {
                Log.d("SPLASH_PAGE", "afterSplashImages 使用缓存数据" + (System.currentTimeMillis() - startTime));
                // Later launches do not wait for the network: the cached configuration (or the
                // packaged one) is loaded, and getSecondNav(true) then runs the version check and
                // ad.
                loadNativeServerCacheConfig();
                getSecondNav(true);
            }
        }
    }

    protected void getNativeLocation() {
        // Success and failure both lead to addShunYiOpenApp; the location argument is not used
        // here, and coordinates are read from AppFactoryGlobalConfig instead.
        PermissionUtil.INSTANCE.getLocation(this, new ILocation() {
            @Override
            public void onLocation(BDLocation location) {
                addShunYiOpenApp();
            }

            @Override
            public void onFail() {
                addShunYiOpenApp();
            }
        });
    }

    private void addShunYiOpenApp() {
        // Runs only for builds whose tenant id resource equals "sydst"; for every other tenant
        // this does nothing.
        if ("sydst".equals(getResources().getString(R.string.tenantid))) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            // 116.65 and 40.13 are the fallbacks kept when the stored coordinate is missing or
            // does not parse as a number.
            double longitude = 116.65;
            try {
                longitude = Double.parseDouble(AppFactoryGlobalConfig.getLongitude());
            } catch (Exception e) {
                e.printStackTrace();
            }
            double finalLongitude = longitude;

            double latitude = 40.13;
            try {
                latitude = Double.parseDouble(AppFactoryGlobalConfig.getLatitude());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A logged-in user is reported by user id; otherwise the device IMEI from DeviceInfo
            // is used.
            String userId = userInfo.isLogin() ? userInfo.getUserid() : DeviceInfo.getDeviceInfo(this).getMobileIMEI();
            final double finalLatitude = latitude;
            // The statistics call is queued through SdkRun with the final copies of the values
            // captured above.
            SdkRun.addTask(() -> UarStatisticsUtils.statisticsLogin(userId, finalLongitude, finalLatitude, AppFactoryGlobalConfig.getAddressStr()));
        }
    }

    /*如果网络数据配置没有取过来 通过这个判断来走本地缓存的数据*/
    private boolean isGetNetConfig = false;
    /*是否等待网络接口的数据 如果走到这里为true说明走到了最后缓存的逻辑需要考虑网络请求已经回来*/
    private boolean isWaitNetConfig = false;

    protected void loadServerConfig() {
        Log.d("SPLASH_PAGE", "loadServerConfig");

        // onBaseReady fires with the base configuration, and onAllReady fires when the whole
        // configuration is ready; onFailed covers a failed request.
        serverRx.loadServerConfig(new ServerConfigRx.ConfigSecondNavCallBack() {
            @Override
            public void onAllReady(JSONObject object) {
                Log.d("SPLASH_PAGE", "loadServerConfig ready");
                if (object != null) {
                    // Only a response whose "state" is true counts as network configuration; a
                    // null object leaves the flag false.
                    isGetNetConfig = object.optBoolean("state", false);
                }

                /*如果此时正在等待网络接口数据 则此时直接显示ad*/
                if (isWaitNetConfig) {
                    /*数据已经拉取过 下一次不再强制等待网络配置*/
                    MMKV.defaultMMKV().putBoolean("TAG_MUST_USE_SERVER_CONFIG", false);
                    // checkVersion can show dialogs, so the tail of the flow runs on the UI
                    // thread.
                    runOnUiThread(() -> {
                        if (!checkVersion()) {
                            showStartAd();
                        }
                    });
                }
            }

            @Override
            public void onBaseReady(JSONObject object) {
                Log.d("SPLASH_PAGE", "loadServerConfig baseConfig");
                // Only a successful base configuration sets the default loading image and the ad
                // host.
                if (object != null && object.optBoolean("state", false)) {
                    //                    获取默认的广告底图
                    loadDefaultLoadingImg();
                }
            }

            @Override
            public void onFailed() {
                /*第一次加载数据失败 就找储存在本地的数据*/
                if (MMKV.defaultMMKV().getBoolean("TAG_MUST_USE_SERVER_CONFIG", true)) {
                    // On a first launch a failure falls back to the cache or the packaged file; on
                    // later launches nothing happens here, because afterSplashImages takes the
                    // cache path itself while isGetNetConfig stays false.
                    Log.d("SPLASH_PAGE", "第一次启动APP拉取数据就失败了 只能使用缓存数据了");
                    loadNativeServerCacheConfig();
                    getSecondNav(true);
                }
                Log.d("SPLASH_PAGE", "loadServerConfig failed");
            }
        }, true);
    }

    protected void loadNativeServerCacheConfig() {
        // A missing or empty cached configuration falls back to the file packaged in assets.
        String str = MMKV.defaultMMKV().getString("CACHE_CONFIGURATION", null);
        if (TextUtils.isEmpty(str)) {
            loadNativePackageConfig();
        } else {
            try {
                // Every space is removed before parsing, including spaces inside string values; a
                // parse error also falls back to the packaged file.
                jsonObject = new JSONObject(str.replaceAll(" ", ""));
                AppFactoryGlobalConfig.initServerConfig(jsonObject.optJSONObject("data"), this);
                Log.w("sb", "app配置初始化成功");
                if (!loadDefaultLoadingImg()) {
                    AppInit.loadServerDefaultLoadingImage(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadNativePackageConfig();
            }
        }
    }

    protected void loadNativePackageConfig() {
        // The asset path comes from a string resource. Any failure to read or apply it shows an
        // error toast and kills the process, since the app cannot start without a configuration.
        String confiString = AssetsManager.getTextFromAssetsFile(this, this.getString(R.string.app_global_configpath));
        try {
            jsonObject = new JSONObject(confiString);
            AppFactoryGlobalConfig.initServerConfig(jsonObject.optJSONObject("data"), this);
            if (!loadDefaultLoadingImg()) {
                AppInit.loadServerDefaultLoadingImage(this);
            }
            Log.w("sb", "app配置缓存不存在 用包内默认");
        } catch (Exception e) {
            e.printStackTrace();
            Utility.showToast(this, R.string.getappconfig_error);
            killP();
        }
    }

    /**
     * 请求更新服务广播
     *
     * @param url 广播url
     */
    protected void updateSplashService(String url) {
        // Sends an implicit broadcast with code 1 and the image address; updateAdvertAudioService
        // uses code 3 and targets AppGlobalBroadcast directly by component.
        Intent mintent = new Intent();
        mintent.setAction("AppGlobalBroadcast");
        mintent.putExtra("pkg", getPackageName());
        mintent.putExtra("code", 1);
        mintent.putExtra("url", url);
        sendBroadcast(mintent);
    }

    /**
     * 请求更新广告音乐服务广播
     *
     * @param url 需要更新的url
     */

    protected void updateAdvertAudioService(String url) {
        Intent mintent = new Intent();
        mintent.putExtra("pkg", getPackageName());
        mintent.setAction("AppGlobalBroadcast");
        mintent.setComponent(new ComponentName(this, AppGlobalBroadcast.class));
        mintent.putExtra("code", 3);
        mintent.putExtra("url", url);
        sendBroadcast(mintent);
    }

    /**
     * Started from the application context; a failure to start the service is only logged, and
     * startup continues.
     */
    protected void startGlobalService() {
        try {
            Intent t = new Intent();
            t.setClass(this, AppGlobalService.class);
            getApplicationContext().startService(t);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Sets the ad host from the configuration, then finds a drawable named after the configured
     * loading image. A non-positive id falls back to default_loading, and the result becomes the
     * app-wide default placeholder.
     */
    protected boolean loadDefaultLoadingImg() {
        DataInvokeUtil.BMS_ADHOPST = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAd_host();
        int resId = Utility.getResId(this, Utility.getFileNameNoSuffix(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLoading_img()), "drawable");
        if (resId <= 0) {
            resId = R.drawable.default_loading;
        }
        Drawable drawable = getResources().getDrawable(resId);
        //        获取背景
        AppFactoryGlobalConfig.defaultImageLoadDrawable = drawable == null ? getResources().getDrawable(R.drawable.default_loading) : drawable;

        AppInit.loadServerDefaultLoadingImage(this);
        return true;
    }

    protected void showStartAd() {
        // The request is always recorded in nextShowAd; the start image loads here only once the
        // ad is prepared.
        nextShowAd = true;
        if (adIsPrePared) {
            HomeExtKt.loadStartImage(this);
        }
    }

    /**
     * 检查是否需要版本更新
     *
     * @return 如果有更新返回true
     */
    private boolean checkVersion() {
        // A finishing screen reports true so callers do not start the ad.
        if (isFinish) {
            return true;
        }

        UpdateConfigs configs = new UpdateConfigs(this);
        AppFactoryGlobalConfig.ServerAppConfigInfo config = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
        // An is_force value of 1 shows the forced update, and the ad is never started from here.
        if (config.getIs_force() == 1) // 强制更新
        {
            configs.forceUpdate(HomeActivity.this, config.getUpdate_url(), config.getAndroid_update_message(), config.getAndroid_update_versio());
            return true;
        }

        // An optional update receives showStartAd as its callback, so the ad can still follow from
        // that dialog.
        if (configs.isNeedUpdate(config.getAndroid_update_versio())) {
            configs.updateInfo(HomeActivity.this, this::showStartAd, config.getUpdate_url(), config.getAndroid_update_message(), config.getAndroid_update_versio());
            return true;
        }
        return false;
    }



    /**
     * 获取二级菜单
     *
     * @param isNormalStart 是否为正常启动流程
     */
    public void getSecondNav(boolean isNormalStart) {
        // The flag forces the second-level navigation to load even when cached data is in use.
        try {
            //            强制加载二级导航
            serverRx.isLoadCachedData = true;
            serverRx.loadAllSecondNav(jsonObject, new ServerConfigRx.ConfigSecondNavCallBack() {
                @Override
                public void onAllReady(JSONObject object) {
                    // isNormalStart true continues to the version check and ad; false goes
                    // straight to the launch decision. Success, failure and a thrown exception all
                    // continue the same way.
                    if (isNormalStart) {
                        if (!checkVersion()) {
                            showStartAd();
                        }
                    } else {
                        decideLauncher();
                    }
                }

                @Override
                public void onBaseReady(JSONObject object) {

                }

                @Override
                public void onFailed() {
                    if (isNormalStart) {
                        if (!checkVersion()) {
                            showStartAd();
                        }
                    } else {
                        decideLauncher();
                    }
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
            if (isNormalStart) {
                if (!checkVersion()) {
                    showStartAd();
                }
            } else {
                decideLauncher();
            }
        }
    }

    /**
     * 决策启动后的跳转
     */
    protected synchronized void decideLauncher() {
        // A non-empty value other than "1" turns guides off and opens home at once; an empty value
        // or "1" goes on to the guide checks.
        String needGuide = getResources().getString(R.string.need_guideimg);
        if (!TextUtils.isEmpty(needGuide) && !"1".equals(needGuide)) {
            initHomeActivity();
            return;
        }

        boolean isFirstLogin = MMKV.defaultMMKV().decodeBool("GUIDE_PAGE_TAG", false);
        // An empty guide image list in the configuration means there is no guide to show.
        boolean noGuideImage = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img().size() == 0;
        try {
            // The current guide images are stored for the next launch, and oldGuidImages still
            // holds the previous value for the comparison below.
            String s = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img_json().toString();
            MMKV.defaultMMKV().putString("CACHE_GUID_IMAGES", s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With the flag set, only a changed, non-empty guide list opens the guide. Without it, any
        // non-empty guide list opens the guide, and an empty list always opens home.
        if (isFirstLogin) {
            if (compareGuideImageIsNew()) {
                if (noGuideImage) {
                    initHomeActivity();
                } else {
                    initGuideActivity();
                }
            } else {
                initHomeActivity();
            }
        } else {
            if (noGuideImage) {
                initHomeActivity();
            } else {
                initGuideActivity();
            }
        }
    }


    /**
     * 判断引导页图片是否已经更新
     *
     * @return 如果图片已经更新返回true,否则返回false
     */
    protected boolean compareGuideImageIsNew() {
        // An empty stored value, or a comparison that throws, counts as new; otherwise the result
        // is the negation of GuideActivity.compareGuideImage.
        if (!TextUtils.isEmpty(oldGuidImages)) {
            boolean compareResult = false;
            try {
                String s = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img_json().toString();
                compareResult = GuideActivity.compareGuideImage(oldGuidImages, s);
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
            return !compareResult;
        } else {
            return true;
        }
    }

    /**
     * The splash is finished after the guide starts, so back from the guide does not return here.
     */
    protected void initGuideActivity() {
        Intent intent1 = new Intent();
        intent1.setClass(this, GuideActivity.class);
        startActivity(intent1);
        finish();
    }

    @Override
    public String[] getNormalPermissions() {
        return PermissionUtil.INSTANCE.getSplashNormalPermissions();
    }

    @Override
    public void someOnePermissionDenied() {
        // Any denied permission ends the whole process after 500 ms.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                killP();
            }
        }, 500);
    }

    protected String getAudioFilePath(String fileName) {
        // Returns a file URI only when external storage is mounted and the file under advertAudio
        // exists and ends in ".mp3"; in every other case it returns an empty string, so "a.wav"
        // gives "" even if the file exists.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            String path = Environment.getExternalStorageDirectory().getPath() + "/advertAudio/" + fileName;
            File file = new File(path);
            if (file.exists()) {
                if (path.endsWith(".mp3")) {
                    return "file:///" + path;
                }
            }

        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 is the return from the ad detail page started on an ad click and leads to the
        // launch decision; 10001 goes to the push interface; any code not handled here runs
        // getSecondNav(false), which also ends in decideLauncher.
        if (requestCode == 10086) {
            decideLauncher();
        } else if (requestCode == 10001) {
            if (pHuaweiPushInterface != null) {
                pHuaweiPushInterface.onActivityResult(this, requestCode, resultCode, data);
            }
        } else if (requestCode == SystemPassWordUnLock.REQUEST_CODE) {
            // A successful password unlock hides the fingerprint view, if one was inflated, and
            // continues the normal start.
            if (resultCode == RESULT_OK) {
                if (sysLockView != null) {
                    sysLockView.setVisibility(View.GONE);
                }
                directInto();
            } else {
                killP();
            }
        } else {
            getSecondNav(false);
        }
    }

    protected void initHomeActivity() {
        Intent intent = HomePageEntrance.getHomeActivity(this);
        startActivity(intent);
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the splash timer, disposes the ad timeout and releases the audio player.
        kaiPingTimer.cancel();
        // A timeout still pending when the screen is destroyed would otherwise still emit.
        if (mAdTimeOutDisposable != null && !mAdTimeOutDisposable.isDisposed()) {
            mAdTimeOutDisposable.dispose();
        }
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.w(TAG, "splash resume:" + DateParse.formatDate(System.currentTimeMillis(), null));
        if (musicPlayer != null) {
            musicPlayer.start();
        }

        // Set when an ad click opened the SDK; returning from it continues to the next screen
        // instead of leaving the splash open.
        if (isJumpMofun) {
            decideLauncher();
        }
        Log.w(TAG, "splash fragment onresume");
    }

    boolean isJumpMofun;

    @Override
    protected void onPause() {
        super.onPause();
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
    }

    @Override
    public Resources getResources() {
        // Every resource lookup in this class goes through this wrapper, including those in
        // onCreate before the layout is set.
        return AndroidDisplayScaleUtils.disabledDisplayDpiChange(super.getResources());
    }

    /**
     * A saturation of 0 turns the whole window grayscale through a hardware layer paint.
     */
    protected void useMoAi() {
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * Listener for the ad image. count is the display time in seconds, url is the click target,
     * afpAdvResult is passed to click statistics, and tag 2 is sent to the detail page.
     */
    class AdImgLoadComplete implements FaceBookImgLoadingListener {
        private int count = 0;
        private String url, advertAudio;
        IAdResultItem afpAdvResult;
        int tag = 2;

        AdImgLoadComplete(int count, String url, String advertAudio, IAdResultItem afpAdvResult) {
            this.count = count;
            this.url = url;
            this.advertAudio = advertAudio;
            this.afpAdvResult = afpAdvResult;
        }

        @Override
        public void onComplete() {

            // The ad timeout is disposed first; if it has already fired, the load is ignored
            // because the flow has already moved on.
            isAdLoadFinish = true;
            if (mAdTimeOutDisposable != null && !mAdTimeOutDisposable.isDisposed()) {
                mAdTimeOutDisposable.dispose();
            }

            if (isAdTimeOut) {
                return;
            }
            // Hiding the splash image reveals the loaded ad behind it.
            splash_imageView.setVisibility(View.GONE);

            Log.d("SPLASH_PAGE", "AdImgLoadComplete " + (System.currentTimeMillis() - startTime));
            // Audio starts only if it finished preparing; otherwise the player is left as it is.
            if (isAudioPrepared) {
                musicPlayer.start();
            }

            splash_adv_ship.setVisibility(View.VISIBLE);
            // The skip button stops the countdown, pauses audio that is playing (state 4) and
            // makes the launch decision at once.
            splash_adv_ship.setOnClickListener(view -> {
                countDownTimer.cancel();
                // 4 为正在播放状态
                if (null != musicPlayer && musicPlayer.getState() == 4) {
                    musicPlayer.pause();
                }
                decideLauncher();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            // With no target address the ad is not clickable, and only the skip button and the
            // countdown lead on.
            if (!TextUtils.isEmpty(url)) {
                adImageView.setOnClickListener(view -> {
                    countDownTimer.cancel();
                    if (null != musicPlayer) {
                        musicPlayer.release();
                    }

                    AfpStaticsUtils.clickStatics(afpAdvResult);

                    // SDK addresses open the SDK and set isJumpMofun, so onResume makes the launch
                    // decision on return.
                    if (SDKNewsItemJump.isMoreFunSDK(url)) {
                        isJumpMofun = true;
                        SDKNewsItemJump.jumpMoFunSDK(HomeActivity.this, url);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    // The detail page gets an ArticleItem and CatalogItem built with fixed type
                    // and content values, the ad title and the address.
                    ArticleItem newsItem = new ArticleItem();
                    newsItem.setType(100861);
                    newsItem.setContent("95599");
                    newsItem.setLinkNews(false);
                    newsItem.setTitle(getResources().getString(R.string.adtitile));
                    newsItem.setUrl(url);
                    CatalogItem catalogItem = new CatalogItem();
                    catalogItem.setCatname(getResources().getString(R.string.adtitile));
                    Intent intent = new Intent(HomeActivity.this, StartAdInfoActivity.class);
                    intent.putExtra("data", newsItem);
                    intent.putExtra("catalog", catalogItem);
                    intent.putExtra("url", url);
                    intent.putExtra("tag", tag);
                    intent.putExtra("title", getResources().getString(R.string.adtitile));
                    intent.putExtra("share", true);
                    intent.putExtra("newsType", "100861");
                    // The detail page is started for result, so its return reaches
                    // onActivityResult with 10086 and the launch decision.
                    startActivityForResult(intent, 10086);
                    splash_adv_ship.setVisibility(View.GONE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
            // Seconds become milliseconds, and 0 counts as one second: 5 gives a 5000 ms countdown
            // and a progress maximum of 5000.
            count = count == 0 ? 1000 : count * 1000;
            splash_adv_ship.setMax(count);
            countDownTimer = new CountDown(count);
            countDownTimer.start();
        }

        @Override
        public void loadFailed() {
            // A failure after the timeout is ignored; before it, the timeout is disposed and the
            // flow goes straight to the launch decision.
            if (!isAdTimeOut) {
                if (mAdTimeOutDisposable != null && !mAdTimeOutDisposable.isDisposed()) {
                    mAdTimeOutDisposable.dispose();
                }
                decideLauncher();
            }
        }
    }

    /**
     * Countdown for the skip button that ticks every 10 ms; progress is the elapsed time, so with
     * 5000 ms in total and 3200 left it shows 1800.
     */
    class CountDown extends CountDownTimerUtil {

        private long millisInFuture;

        public CountDown(long millisInFuture) {
            super(millisInFuture, 10);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            splash_adv_ship.setProgress((int) (millisInFuture - millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // At the end the audio is released and the next screen is chosen.
            Log.e("", "CountDown === onFinish");
            if (musicPlayer != null) {
                musicPlayer.release();
            }
            decideLauncher();
        }
    }

    /**
     * Shared by loadServerConfig and getSecondNav; finish disposes it and sets it to null.
     */
    private ServerConfigRx serverRx = new ServerConfigRx();

    /*广告是否处于可以播放的阶段*/
    protected boolean adIsPrePared = false;
    /*广告准备好后是否需要立即显示*/
    protected boolean nextShowAd = false;

    /**
     * 启动页图片轮播定时器
     */
    private final Timer kaiPingTimer = new Timer();

    /*广告音频是否已准备好*/
    protected boolean isAudioPrepared = false;

    /**
     * Hook for the splash layout, used by onCreate.
     */
    public int getLayoutResID() {
        return R.layout.activity_splash_4jinan;
    }

    @Override
    public String[] getMustPermissions() {
        // No permission is declared mandatory by this screen.
        return new String[0];
    }

}
