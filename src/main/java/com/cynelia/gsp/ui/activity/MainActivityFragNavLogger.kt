/*
 * Sends FragNav error reports to Timber at debug level, prefixed with "MainActivity" and followed
 * by the throwable's full stack trace.
 */
package com.cynelia.gsp.ui.activity

import android.util.Log

import com.ncapdevi.fragnav.FragNavLogger

import timber.log.Timber

internal class MainActivityFragNavLogger : FragNavLogger {
    override fun error(message: String, throwable: Throwable) {
        Timber.d("MainActivity%s\n%s", message, Log.getStackTraceString(throwable))
    }
}
