/*
 * Immutable holder of one flag, set once in the constructor, which MemberUtils builds from the
 * is_vip field of the member info reply.
 */
package com.fenralia.app.newsmodule.pay;

/**
 * 会员信息
 */
public class MemberInfo {
    private final boolean is_vip;

    public MemberInfo(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public boolean getIs_vip() {
        return is_vip;
    }
}
