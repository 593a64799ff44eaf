package com.example.circleandburst.utils;

import android.Manifest;

/**
 * 常用权限组
 */
public class AppfactoryPermissionUtils {
    /** 定位 */
    public static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
}
