package com.fenralia.app.appfactory.dexapplication;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;

import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.util.ShenceCollectUtils;

/**
 * 应用的启动初始化，扩展函数在 SDKKitKt.kt
 */
public class AppDoSomethingImpl extends AppDoSomething {

    public Application app;
    public Application.ActivityLifecycleCallbacks callbacks = new ActivityLifeRecycle();
    /** assets 中的字体 */
    public String fontPath = "";
    public Typeface fontFace;
    /** 替换系统等宽字体的 assets 字体 */
    public String customFontPath = "";
    public Typeface customTypeFace;

    @Override
    public void initMust(Application application) {
        SDKKitKt.initMustExt(this, application);
    }

    @Override
    public void initNormal() {
        SDKKitKt.initNormalExt(this);
        ShenceCollectUtils.INSTANCE.init(app);
    }

    public void registerPushReadOpen() {
        Log.d("AppDoSomethingImpl", "registerPushReadOpen");
    }
}
