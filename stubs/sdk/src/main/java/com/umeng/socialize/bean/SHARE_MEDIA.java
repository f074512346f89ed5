/*
 * Stand-in for Umeng Share (com.umeng.socialize.bean.SHARE_MEDIA): the platforms the app offers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN
}
