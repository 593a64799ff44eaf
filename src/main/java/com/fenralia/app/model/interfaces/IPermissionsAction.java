/*
 * Callbacks for invokeStartPermission. It calls afterCreateView first, then reads both permission
 * lists, then calls initView or someOnePermissionDenied.
 */
package com.fenralia.app.model.interfaces;

/**
 * 权限申请流程的回调方
 */
public interface IPermissionsAction {

    /** 申请权限前 */
    void afterCreateView();

    /** 权限全部通过后 */
    void initView();

    String[] getNormalPermissions();

    String[] getMustPermissions();

    /** 有权限被拒绝 */
    void someOnePermissionDenied();
}
