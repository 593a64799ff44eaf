package com.fenralia.app.reslib.util;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.appfactory.activity.home.MainActivity;

/**
 * 首页入口
 */
public class HomePageEntrance {

    public static Intent getHomeActivity(Context context) {
        return new Intent(context, MainActivity.class);
    }
}
