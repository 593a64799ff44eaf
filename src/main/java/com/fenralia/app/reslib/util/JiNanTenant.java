/*
 * Tells whether the build's tenantid string resource equals jnparty.
 */
package com.fenralia.app.reslib.util;

import android.content.Context;

import com.fenralia.app.reslib.R;

/**
 * 济南租户判断
 */
public class JiNanTenant {

    /** 党建租户 */
    public static final String PARTY_TENANT_ID = "jnparty";

    /**
     * Reads the resource on each call; the comparison is exact and case-sensitive.
     */
    public static boolean isParty(Context context) {
        return PARTY_TENANT_ID.equals(context.getString(R.string.tenantid));
    }
}
