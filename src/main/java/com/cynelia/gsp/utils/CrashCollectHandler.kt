/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the handler that
 * was there before. On a crash it logs through Timber. For a non-null throwable it starts a looper
 * thread, waits two seconds, calls GSPApplication.closeAll and kills the process. A null throwable
 * goes to the earlier handler when one was saved.
 */
package com.cynelia.gsp.utils

import android.content.Context
import android.os.Looper
import com.cynelia.gsp.application.GSPApplication
import timber.log.Timber
import kotlin.system.exitProcess

/**
 * 捕获全局异常
 */
class CrashCollectHandler : Thread.UncaughtExceptionHandler {

    var mContext: Context? = null
    var mDefaultHandler: Thread.UncaughtExceptionHandler? = null

    companion object {
        val instance: CrashCollectHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CrashCollectHandler() }
    }

    fun init(pContext: Context) {
        mContext = pContext
        // init must run before any crash; the saved handler is only used for null throwables.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread?, e: Throwable?) {
        Timber.e(e)
        // If no earlier handler was saved, even a null throwable takes the shutdown branch.
        if (!handleException(e) && mDefaultHandler != null) {
            mDefaultHandler!!.uncaughtException(t, e)
        } else {
            try {
                Thread.sleep(2000)
            } catch (e1: InterruptedException) {
                e1.printStackTrace()
            }
            GSPApplication.closeAll()
            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(0)
        }
    }

    fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }
        Thread(Runnable {
            // Looper.prepare must come before loop on this new thread.
            Looper.prepare()

            Looper.loop()
        }).start()
        return true
    }
}
