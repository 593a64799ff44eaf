// Stand-in for the Tencent IM UI kit (not served): only the application context field the app
// sets.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

public class TUIKitImpl {

    public static Context sAppContext;
}
