/*
 * Reads third-party service keys from the application's manifest meta-data. The ApplicationInfo is
 * fetched once when the object is built. The push, crash-report and analytics keys are lazy and
 * are read on first access. The share keys are read at construction and can be reassigned later.
 */
package com.cynelia.gsp.config

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

class KeyConfig(application: Application) {

    /**
     * GET_META_DATA is required here; without it the returned metaData bundle is not filled in.
     */
    private val appInfo: ApplicationInfo = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)

    // 腾讯修复 appId
    val BUGLY_APPID: String? by lazy {
        // Bundle.getString returns null when the key is absent from the manifest, so every key is
        // nullable, and lazy caches that first result even when it is null.
        appInfo.metaData.getString("BUGLY_APPID")
    }

     // 友盟 appKey
    val UMENG_APPKEY: String? by lazy {
        appInfo.metaData.getString("umeng_appkey")
    }

    // 友盟 appSecret
    val UMENG_SECRET: String? by lazy {
        appInfo.metaData.getString("umeng_appsecret")
    }

    // 小米推送 appId
    val PUSH_MI_APPID: String? by lazy {
        appInfo.metaData.getString("push_xiaomi_appid")
    }

    // 小米推送 appKey
    val PUSH_MI_APPKEY: String? by lazy {
        appInfo.metaData.getString("push_xiaomi_appkey")
    }

    // 魅族推送 appId
    val PUSH_MZ_APPID: String? by lazy {
        appInfo.metaData.getString("push_meizu_appid")
    }

    // 魅族推送 appKey
    val PUSH_MZ_APPKEY: String? by lazy {
        appInfo.metaData.getString("push_meizu_appkey")
    }

    // OPPO推送 appKey
    val PUSH_OPPO_KEY: String? by lazy {
        appInfo.metaData.getString("push_oppo_appkey")
    }

    // OPPO推送 appSecret
    val PUSH_OPPO_SECRET: String? by lazy {
        appInfo.metaData.getString("push_oppo_appsecret")
    }

    // 分享微信 appId
    var SHARE_WECHAT_APPID: String? = appInfo.metaData.getString("share_wechat_appid")
    // 分享微信 appKey
    var SHARE_WECHAT_APPKEY: String? = appInfo.metaData.getString("share_wechat_appkey")

    // 分享QQ appId
    var SHARE_QQ_APPID: String? = appInfo.metaData.getString("share_qq_appid")
    // 分享QQ appKey
    var SHARE_QQ_APPKEY: String? = appInfo.metaData.getString("share_qq_appkey")

}
