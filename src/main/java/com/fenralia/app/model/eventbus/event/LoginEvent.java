/*
 * Carries a type code. The no-argument constructor leaves it at 0, which differs from LoginOut
 * (2).
 */
package com.fenralia.app.model.eventbus.event;

/**
 * 登录状态变化事件
 */
public class LoginEvent {
    public static final int LoginOut = 2;

    private int type;

    public LoginEvent() {
    }

    /** @param type 退出登录时为 {@link #LoginOut} */
    public LoginEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
