package com.fenralia.app.reslib.util;

/**
 * 跨模块页面的类名
 */
public class ModuleReferenceConfig {
    /** 登录页（登录模块，不在本工程中重建） */
    public static final String LoginActivity = "com.fenralia.app.appfactory.activity.sign.LoginActivity";
}
