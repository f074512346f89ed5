/*
 * Plants Timber's logcat tree only when isDebug is true; otherwise Timber logs go nowhere.
 */
package com.cynelia.library.logger

import android.app.Application
import timber.log.Timber

/**
 * 初始化日志：调试时输出到logcat
 */
fun initLogger(application: Application, isDebug: Boolean) {
    if (isDebug) Timber.plant(Timber.DebugTree())
}
