// Stand-in for UMeng share (not served): the share and sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA, FACEBOOK, TWITTER, WHATSAPP
}
