/*
 * Android SDK levels and app version values as compile-time constants.
 */
package com.cynelia.library

//这里面存放android基本实惠配置信息
object BuildVersions {
    const val minSdkVersion = 23
    const val targetSdkVersion = 29
    const val compileSdkVersion = 29
    const val versionCode = 8
    const val versionName = "1.4"
}
