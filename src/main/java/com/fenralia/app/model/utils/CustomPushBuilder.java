/*
 * Turns an incoming push message into an Intent for the matching detail screen and, when asked,
 * posts a system notification whose tap is sent on as a broadcast to a click receiver. handle and
 * build both lead into build2, which logs the raw payload, parses the custom content as JSON,
 * cancels or skips some messages, routes by category and type, and falls back to a launcher-style
 * intent when anything throws. Seen messages are deduplicated through unique keys that write
 * appends to a private file and read loads back. A static counter shared by all calls supplies
 * PendingIntent request codes and default notification ids. build, build2 and isRunFrontApp are
 * synchronized on the class, so pushes entering through handle are processed one at a time.
 */
package com.fenralia.app.model.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torvarex.jgpush.IUmPushHandler;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.datacollect.cache.SharedPreferencesCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Registered under this route path so the push module can look the handler up and call handle for
 * each message.
 */
@Route(path = "/push/handler")
public class CustomPushBuilder implements IUmPushHandler {
    static final String IS_BROADCAST = "isBroadcast";
    public static final String PushlogFileName = "pushdata.txt";
    /**
     * Seeded from the low 32 bits of the clock, so the start value can be any int, even a negative
     * one. createNativeNote reads it for the request code before each post and bumps it afterward.
     */
    static AtomicInteger atomicInteger = new AtomicInteger((int) System.currentTimeMillis());
    static {
        // Runs once when the class loads and creates the push log file that build2 later appends
        // to in the same cache folder.
        FileUtil.createFile(FileUtil.CACHE + File.separator + PushlogFileName);
    }
    /**
     * Returns true as soon as any of up to 30 running tasks has one of the app's home activities
     * as its base activity. On recent Android versions getRunningTasks reports only the caller's
     * own tasks, which is all this check needs.
     */
    public synchronized static boolean isRunFrontApp(Context appContext) {
        //获取ActivityManager
        ActivityManager am = (ActivityManager) appContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 获得当前运行的task(任务)
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(30);
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
            //判断该 task 是否以本应用的首页为根
            String topActivityClassName =taskInfo.baseActivity.getClassName() ;
            if(HomePageEntrance.HomeActivityClasses.contains(topActivityClassName)) {
                return  true;
            }
        }
        return false;
    }



    /**
     * Same as build2 with isNative true, so a notification is posted whenever repeatFilter is
     * false.
     */
    public synchronized static Intent build(String title,
                                            String buildParam,
                                            String customContent ,
                                            int notifyId ,
                                            Context context,
                                            boolean repeatFilter){

        return build2(title,buildParam,customContent,notifyId,context,repeatFilter,true);
    }

    /**
     * Returns null for a delete request, for a duplicate when repeatFilter is false, or when an
     * exception occurs before isCanSkip is set (for example on unparseable JSON). Otherwise it
     * returns the routed or fallback intent. repeatFilter true lets duplicates through but never
     * posts a notification, so a caller can rebuild the intent of a message already shown.
     */
    public synchronized  static Intent build2(String title,
                                             String buildParam,
                                             String customContent ,
                                             int notifyId ,
                                             Context context,
                                             boolean repeatFilter ,
                                             boolean isNative) {
        // Declared outside the try so the catch block can still copy the key; it stays empty if
        // parsing never got that far.
        String unique_key ="";
        Intent notificationIntent = new Intent();
        boolean isCanSkip = false;
        boolean isRepeated = false;
        // These defaults are what the fallback notification in the catch uses when the payload
        // fails before they are read from the JSON.
        String sound = null;
        boolean varibate = false;
        long varibateTime =1000;
        // The raw payload rides along on the routed intent; the fallback paths in the catch build
        // fresh intents and copy these three extras again.
        notificationIntent.putExtra("CUSTOM_CONTENT", customContent);
        notificationIntent.putExtra("CONTENT", buildParam);
        notificationIntent.putExtra("TITLE", title);
        try {
            boolean isRunFrontApp = isRunFrontApp(context);
            if(!isRunFrontApp){
                //应用不在前台时先初始化渠道及配置数据
                FileUtil.initPackage(context);
                SocialShareControl.initAppKey(context);
                // Config is loaded before the type switch, because the switch reads the server
                // config to route audio, video and micro-live types.
                AppFactoryGlobalConfig.initilizeAppGlobalConfig4Local(context);
                OtherConfigUtil.readBuffer(context);
            }

            // Logged before parsing, so even a malformed payload leaves a line: a newline, the
            // formatted time, the raw custom content and a comma.
            FileUtil.appendSaveDataDaemon(   "\n" +
                            DateParse.formatDate(System.currentTimeMillis(),null)
                            + customContent + ","
                    , FileUtil.CACHE + "/"
                    ,  PushlogFileName);


            // Prefixing "" turns a null customContent into the text "null". That text is not a
            // JSON object, so the constructor throws and control goes to the fallback in the
            // catch.
            JSONObject jsonObject = new JSONObject("" + customContent);
            unique_key = jsonObject.optString("unique_key");
            notificationIntent.putExtra("unique_key",unique_key);
            // Delete requests return before dedup and routing; cancelNotify looks up the
            // notification id stored under jpush_msg_id.
            boolean isdel = jsonObject.optBoolean("isdelete" , false);

            String jpush_msg_id  =jsonObject.optString("jpush_msg_id") ;
            if (isdel) {
                cancelNotify(jpush_msg_id  , context);
                return  null;
            }

            varibate =   jsonObject.optBoolean("varibate" ,  false );
            varibateTime =   jsonObject.optLong("varibateTime" ,  1000 );
            sound =   jsonObject.optString("sound" ,  "" );

            String tagId = jsonObject.optString("navigate_id");
            int type = jsonObject.optInt("type");
            String url = jsonObject.optString("url");
            String articleId = jsonObject.optString("article_id");
            String referSourceID = jsonObject.optString("ReferSourceID");
            // The summary falls back to the notification title when the payload has none.
            String describe = jsonObject.optString("summary",title);
            int isAdvertisement = jsonObject.optInt("isAdvertisement", 0);
            int isBarrage = jsonObject.optInt("isBarrage", 0);
            String isComment = jsonObject.optString("isComment","0");
            String referTarget = jsonObject.optString("ReferTarget");
            // Returns null when the key file does not exist yet, and the isEmpty check below
            // treats that as no saved keys.
            String savedKeys = read(context);

            // 判断unique_key是否加入防重复缓存中
            if(!TextUtils.isEmpty(savedKeys)){
                // Each stored key is followed by a dot, so "k1.k2." splits into ["k1","k2"], with
                // the trailing empty piece dropped, and a unique_key of "k2" is marked repeated.
                String[] uniquekeys = savedKeys.split("\\.");
                for (int i = 0; uniquekeys!= null && i < uniquekeys.length; i++) {
                    if(unique_key.equals(uniquekeys [i])){
                        isRepeated = true;
                        break;
                    }
                }
            }

            // A new key always goes on. A repeated key goes on only with repeatFilter true, and
            // that path never posts a notification, so a duplicate can rebuild its intent without
            // being shown twice.
            if (!isRepeated || repeatFilter) {
                // 空 key 不记入，否则之后没有 key 的推送都被当成重复
                if (!TextUtils.isEmpty(unique_key)) write(unique_key + ".",context);

                String category = jsonObject.optString("category");
                CatalogItem catalog = new CatalogItem();
                catalog.setCatid(tagId);
                catalog.setCatalog_type(category);
                notificationIntent.putExtra("category", category);
                notificationIntent.putExtra("navigate_id", tagId);
                ArticleItem articleItem = new ArticleItem();
                // An empty or non-numeric article_id throws NumberFormatException, which is
                // swallowed, so the item keeps its default id.
                try {
                    String articleid =  "" + articleId;
                    articleItem.setId(Long.valueOf(articleid));
                } catch (Exception ex) {
                }
                // ReferTarget is used when it reads as a number; otherwise the article id is used.
                // Only case 20 passes this value on.
                long referId = jsonObject.optLong("ReferTarget",articleItem.getId());
                articleItem.setSummary(describe);
                articleItem.setTitle(title);
                articleItem.setUrl(url);
                articleItem.setIsAdvertisement(isAdvertisement);
                articleItem.setIsBarrage(isBarrage);
                articleItem.setReferSourceID(referSourceID);
                articleItem.setIsComment(isComment);

                notificationIntent.putExtra("article_id", articleId);
                notificationIntent.putExtra("summary", describe);
                notificationIntent.putExtra("title", title);
                notificationIntent.putExtra("url", url);
                notificationIntent.putExtra("isAdvertisement", isAdvertisement);
                notificationIntent.putExtra("isBarrage", isBarrage);
                notificationIntent.putExtra("ReferSourceID", referSourceID);
                notificationIntent.putExtra("isComment", isComment);
                notificationIntent.putExtra("title",title);
                notificationIntent.putExtra("content",buildParam);
                notificationIntent.putExtra("type",(int)type);
                // Called before any class name is set. It always adds the push flag extra and adds
                // NEW_TASK only while the app is in front.
                setIntentFlag(context, notificationIntent);



                // 针对category为7进行详情页的特殊处理
                if ("7".equals(category)) {
                    notificationIntent.putExtra("url", url);
                    notificationIntent.putExtra("share", true);
                    int tag = jsonObject.optInt("tag",1) ;
                    notificationIntent.putExtra("tag", tag);
                    articleItem.setType(100862);
                    articleItem.setLinkNews(false);

                    notificationIntent.setClassName(context,
                            "com.fenralia.app.newsmodule.activity.ActivityDetailPage");
                } else if (!"16".equals(category)) {
                    if (type == 8) {
                        //content_list_news
                        articleItem.setType(8);
                        notificationIntent.putExtra("url", url);
                        notificationIntent.putExtra("collection", true);
                        notificationIntent.putExtra("share", true);

                        notificationIntent.setClassName(context,
                                "com.fenralia.app.newsmodule.activity.WebViewPageActivity");
                    }  else {
                        // 类型跳转出错（含未知类型）时依然返回该intent
                        isCanSkip = true;
                        // The tenant id is compared with the named tenant resource in case 5.
                        String tenantid = context.getResources().getString(
                                R.string.tenantid);

                        articleItem.setType(type);
                        switch (type) {
                            case 1:
                                //content_list_img
                                notificationIntent.setClassName(context,
                                        "com.fenralia.app.newsmodule.activity.ImageTextDetailActivity");

                                break;
                            case 2:
                                //content_list_group_photos
                                notificationIntent.setClassName(context,
                                        "com.fenralia.app.newsmodule.activity.GroupPhotoNewsDetailActivity");

                                break;
                            case 10:
                                //content_list_audio
                                if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getAudio_style() == 1) {
                                    notificationIntent.setClassName(context,
                                            "com.fenralia.app.newsmodule.activity.AudioLiveDetailActivityHalf");
                                } else {
                                    notificationIntent.setClassName(context,
                                            "com.fenralia.app.newsmodule.activity.AudioLiveDetailActivity");
                                }
                                break;
                            case 11:
                                //content_list_audio_news
                                if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getAudio_style() == 1) {
                                    notificationIntent.setClassName(context,
                                            "com.fenralia.app.newsmodule.activity.AudioVodDetailActivityHalf");
                                } else {
                                    notificationIntent.setClassName(context,
                                            "com.fenralia.app.newsmodule.activity.AudioVodDetailActivity");
                                }
                                break;
                            case 5:
                                //content_list_video
                                if (tenantid.equals(context.getResources().getString(R.string.tenant_qingdao_lanjing))) {
                                    notificationIntent.setClassName(context, "com.fenralia.app.newsmodule.activity.VideoVodDetail4LangJing");
                                } else if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_micro_live() == 4) {
                                    notificationIntent.setClassName(context, "com.torvarex.project.shanshipin.activity.ShanShiPinVideoVodHorizontalStyleActivity");
                                } else {
                                    notificationIntent.setClassName(context, "com.fenralia.app.newsmodule.activity.VideoVodDetailActivity");
                                }
                                break;
                            case 3:
                                //content_list_video_live
                                notificationIntent.setClassName(context,
                                        "com.fenralia.app.newsmodule.activity.VideoLiveDetailActivity");

                                break;
                            case 15:
                                //微直播
                                if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_micro_live() == 4) {
                                    notificationIntent.setClassName(context, "com.torvarex.project.shanshipin.activity.ShanShiPinMicroLiveActivity");
                                } else {
                                    notificationIntent.setClassName(context, "com.fenralia.app.newsmodule.activity.microlive.x.XMLDetailActivity");
                                }
                                break;
                            case 17:
                            {
                                notificationIntent.setClassName(context,
                                        "com.fenralia.app.newsmodule.adaptor.movie.MovieVodDetailActivity");
                            }
                            break;
                            case 18:
                            {
                                String sdkFalg = null;
                                // sdkInfo decides the case 18 route. "bst_sdk" opens the player
                                // with the article item carrying sdkPara. "morefun_sdk" breaks out
                                // with no target class set. Anything else, including a missing
                                // sdkInfo, falls through into case 19.
                                JSONObject sdkObj = jsonObject.optJSONObject("sdkInfo");
                                if(sdkObj!=null){
                                    sdkFalg = sdkObj.optString("sdkFlag");
                                }
                                if ("bst_sdk".equals(sdkFalg)) {
                                    articleItem.sdkPara = sdkObj.optString("sdkPara");
                                    notificationIntent.setClassName(context,"com.jiangxi.movie.PlayerActivity");
                                    notificationIntent.putExtra("data",articleItem);
                                    break;
                                }
                                if("morefun_sdk".equals(sdkFalg)){
                                    break;
                                }
                            }
                            // 其余sdk类型按爆料详情处理
                            case 19:
                            {
                                notificationIntent.setClassName(context,
                                        "com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity");
                                // A ReferTarget that is not a number leaves the id at 0 and still
                                // opens the detail screen rather than dropping into the fallback.
                                long baoliaoId = 0;
                                try {
                                    baoliaoId = Long.parseLong(referTarget);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("CustomPushBuilder", "build  type is bao liao but referTarget deal error");
                                }
                                notificationIntent.putExtra("id", baoliaoId);
                                notificationIntent.putExtra("url", url);
                            }
                            break;
                            case 20: {
                                notificationIntent.setClassName(context,"com.dralania.activity.PoliticsItemDetailActivity");
                                notificationIntent.putExtra("id", referId);
                                notificationIntent.putExtra("share_url", url);
                            }
                            break;
                            case 21: {
                                // Case 21 passes the catalog built earlier from navigate_id and
                                // category.
                                notificationIntent.putExtra("cdata", catalog);
                                notificationIntent.setClassName(context,
                                        "com.fenralia.app.newsmodule.drama.DramaPlayActivity");
                            }
                            break;

                            case 28: {
                                notificationIntent.setClassName(context,
                                        "com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity");
                            }
                            break;
                            case 4:
                            case 16: {
                                notificationIntent.putExtra("url", url);
                                notificationIntent.putExtra("share", true);
                                if(type!=15) notificationIntent.putExtra("collection", true);
                                if(type == 16 || type ==15){
                                    notificationIntent.putExtra("tag", 2);
                                }
                                notificationIntent.setClassName(context,
                                        "com.fenralia.app.newsmodule.activity.WebViewPageActivity");
                                break;
                            }
                            default:
                                // Unknown types throw here. Because isCanSkip is already true, the
                                // method still returns an intent after the catch has tried to post
                                // a fallback notification.
                                throw new Exception("abc");

                        }
                    }
                }else {
                    // In the album branch the outer catalog carries catname. The item passed as
                    // data uses the push title as its name and takes catid from the payload, not
                    // from navigate_id.
                    String catname = jsonObject.optString("catname", "");
                    String catid = jsonObject.optString("catid", "");
                    catalog.setCatname(catname);

                    CatalogItem cataItem = new CatalogItem();
                    cataItem.setCatname(title);
                    cataItem.setCatid(catid);

                    if (type == 11) {//音频
                        cataItem.setCatalogStyle(100002);
                    } else {
                        cataItem.setCatalogStyle(100001);
                    }

                    notificationIntent.putExtra("data", cataItem);
                    notificationIntent.putExtra("catalog", catalog);
                    notificationIntent.setClassName(context,
                            "com.fenralia.app.newsmodule.activity.AlbumItemDetailFragmentActivity");
                }
                // 推送的文章：目标页不在本应用时，点开由文章的打开方式打开（PushClickReceiver.open）
                notificationIntent.putExtra("article", articleItem);
                // Reaching this point means routing finished, so the routed intent is returned
                // whether or not a notification is posted.
                isCanSkip = true;
                if(isNative){
                    if(!repeatFilter)  createNativeNote(context,  title,  buildParam, notificationIntent,   sound,   varibate,  varibateTime,notifyId);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();

            // 判断是否要弹通知
            if (isNative && !repeatFilter) {
                try {
                    if (!isRunFrontApp(context)) {
                        // While the app is in the background, the fallback opens the app's
                        // launcher entry with the raw payload attached.
                        notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        notificationIntent.putExtra("unique_key",unique_key);
                        notificationIntent.putExtra("CUSTOM_CONTENT", customContent);
                        notificationIntent.putExtra("CONTENT", buildParam);
                        notificationIntent.putExtra("TITLE",title);
                        notificationIntent.setAction(Intent.ACTION_MAIN);
                        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                        createNativeNote(context,  title,  buildParam, notificationIntent,   sound,   varibate,  varibateTime,notifyId);
                    } else {


                        // In the foreground the fallback has no target class, only the package
                        // name as its action. createNativeNote forwards only extras, so the tap
                        // carries just the raw payload.
                        notificationIntent = new Intent();
                        notificationIntent.putExtra("unique_key",unique_key);
                        notificationIntent.putExtra("CUSTOM_CONTENT", customContent);
                        notificationIntent.putExtra("CONTENT", buildParam);
                        notificationIntent.putExtra("TITLE", title);
                        notificationIntent.setAction( context.getPackageName());

                        createNativeNote(context,  title,  buildParam, notificationIntent,   sound,   varibate,  varibateTime,notifyId);
                    }
                } catch (Exception ex2) {
                    ex2.printStackTrace();

                }
            }
        }
        // isCanSkip is true once routing reaches the type switch or completes. It is false for
        // deletes, skipped duplicates and early failures.
        if (isCanSkip) {
            return notificationIntent;
        } else {
            return null;
        }
    }





    /**
     * Uses the notification id stored under the message id; a stored value of -1 means nothing is
     * cancelled.
     */
    private static void cancelNotify(String jpush_msg_id, Context context) {
        SharedPreferencesCache cache = new SharedPreferencesCache(context);
        int notify_id = cache.getInt(jpush_msg_id);
        if(notify_id !=-1){
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notify_id);
        }
    }

    /**
     * The foreground check here runs again for each built intent, separately from the one build2
     * makes before loading config.
     */
    protected static void setIntentFlag(Context context, Intent notificationIntent) {
        notificationIntent.putExtra("ISPUSH_TAG",true);
        boolean isRunFrontApp = isRunFrontApp(context);
        if (isRunFrontApp) { //在前台
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

    }

    /**
     * Always returns true. notify_id -1 asks for a counter-based id, and any other value reuses
     * that id so the new notification replaces an existing one.
     */
    public static boolean createNativeNote(Context context, String title, String descStr,
                                  Intent intent, String soundUrl ,
                                  boolean varibate  , long varibateTime , int notify_id ){

        Log.i("createNativeNote", "createNativeNote");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pi;
        if (intent != null) {
            Intent broad = new Intent();
            // Only the extras of the given intent reach the click receiver; its class name, action
            // and flags are not forwarded.
            broad.setClassName(context, "com.utils.PushClickReceiver").putExtras(intent.getExtras());
            // A fresh request code per post, together with FLAG_CANCEL_CURRENT, keeps each
            // notification's extras separate. Mutability must be declared for PendingIntents on
            // Android 12 and later.
            pi = PendingIntent.getBroadcast(context.getApplicationContext(), atomicInteger.get(), broad, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getBroadcast(context.getApplicationContext(), atomicInteger.get(), new Intent(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        Uri soundURI = null;
        try {
            // A network URL is used as is. Any other value is taken as the name of a raw resource
            // and used only if that resource exists; otherwise the default sound applies.
            if(!TextUtils.isEmpty(soundUrl)){
                if(URLUtil.isNetworkUrl(soundUrl)){
                    soundURI = Uri.parse(soundUrl);
                }else {
                    int soundId = Utility.getResId(context,soundUrl,"raw");
                    if(soundId>0){
                        soundURI = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" +  soundUrl);
                    }
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

        NotificationCompat.Builder builder = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android O以上需要设置NotificationChannel
            // The channel is created once, named after the title of the first notification posted
            // through it. Later posts reuse it unchanged.
            String channelId = "aaaa";
            NotificationChannel nc = notificationManager.getNotificationChannel(channelId);
            if (nc == null) {//如果当前渠道不存在，则重新建立
                nc = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_HIGH);
                nc.enableVibration(true);
                long[] vibrationPattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
                nc.setVibrationPattern(vibrationPattern);
                notificationManager.createNotificationChannel(nc);
            }
            builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pi)
                    .setContentTitle(title)
                    .setContentText(descStr)
                    .setWhen(System.currentTimeMillis());
        } else {//Android O以下不需要渠道
            builder = new NotificationCompat.Builder(context.getApplicationContext()).setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pi)
                    .setContentTitle(title)
                    .setContentText(descStr)
                    .setWhen(System.currentTimeMillis());
        }


        // The device vibrates right away, while the notification is being built, apart from the
        // notification's own sound and vibration settings.
        if(varibate && varibateTime > 0){
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(varibateTime);
            }
        }
        if(soundURI!=null){
            builder.setSound(soundURI);
        }else {
            builder.setDefaults(Notification.DEFAULT_ALL);//系统默认声音，震动
        }

        Notification notification = builder.build();

        // Incrementing after the PendingIntent is made gives each posted notification its own
        // request code. The counter is static and starts from the clock, so a new process does
        // not reuse the codes and ids of an earlier one.
        atomicInteger.getAndAdd(1);
        // With -1 the id is the counter just incremented, so each such post gets a new id and does
        // not replace an earlier notification.
        if(notify_id == -1){
            notificationManager.notify(atomicInteger.get(), notification);
        }else {
            notificationManager.notify(notify_id, notification);
        }

        return true;
    }

    /**
     * Reads the whole key file in 1 KB chunks. Returns null if the file cannot be opened or read,
     * as before the first write.
     */
    public static String read(Context context) {
        try {
            FileInputStream inStream = context.openFileInput("unique_key.txt");
            byte[] buffer = new byte[1024];
            StringBuilder sb = new StringBuilder();
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                String text = new String(buffer, 0, len);
                sb.append(text);
            }
            inStream.close();
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Appends rather than overwrites, so the file grows by one dot-terminated key for each new
     * message; null text is ignored.
     */
    public static void write(String text, Context context) {
        if (text == null)
            return;
        try (FileOutputStream outStream = context.openFileOutput("unique_key.txt",
                    Context.MODE_APPEND)) {
            outStream.write(text.getBytes());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Nothing needs setting up; all work happens per message in handle.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Entry point from the push library. The returned intent is discarded here, so only the
     * notification side effect matters on this path.
     */
    @Override
    public void handle(String title, String buildParam, String customContent, int notifyId, Context context,  boolean repeatFilter) {
        build(title,buildParam,customContent,notifyId,context,repeatFilter);

    }


}
