package com.fenralia.app.reslib.util;

/**
 * 跨模块页面的类名
 */
public class ModuleReferenceConfig {
    /** 登录页 */
    public static final String LoginActivity = "com.fenralia.app.appfactory.activity.sign.LoginActivity";
}
