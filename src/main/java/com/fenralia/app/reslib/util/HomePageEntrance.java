/*
 * Points callers at the home screen: MainActivity's class name in a one-element immutable list for
 * name checks, and an explicit Intent to start it.
 */
package com.fenralia.app.reslib.util;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

import com.fenralia.app.appfactory.activity.home.MainActivity;

/**
 * 首页入口
 */
public class HomePageEntrance {

    /** 首页 Activity 类名 */
    public static final List<String> HomeActivityClasses = Collections.singletonList(MainActivity.class.getName());

    /**
     * Returns a fresh Intent with no flags; callers add any flags they need.
     */
    public static Intent getHomeActivity(Context context) {
        return new Intent(context, MainActivity.class);
    }
}
