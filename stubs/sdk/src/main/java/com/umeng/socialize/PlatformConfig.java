/*
 * Stand-in for Umeng Share (com.umeng.socialize.PlatformConfig): the app ids of WeChat and QQ, which only their
 * SDKs (absent here) would use; nothing is kept.
 */
package com.umeng.socialize;

public final class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
    }
}
