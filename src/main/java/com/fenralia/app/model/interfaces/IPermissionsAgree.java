/*
 * Outcome of a permission request: newly granted, already held, or refused.
 */
package com.fenralia.app.model.interfaces;

/**
 * 权限申请结果：刚同意 / 已有权限 / 拒绝
 */
public interface IPermissionsAgree {
    void onAgree();

    void hasPermissions();

    void onRefuse();
}
