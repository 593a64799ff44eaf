// Stand-in for Umeng share's platform list (not served): sharing itself is not rebuilt; the app
// only names the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
