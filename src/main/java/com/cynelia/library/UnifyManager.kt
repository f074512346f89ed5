/*
 * Lazily created singleton that holds one logout callback, and logout runs it only if one has been
 * registered, otherwise doing nothing.
 */
package com.cynelia.library

class UnifyManager {
    companion object {
        val instance: UnifyManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UnifyManager()
        }
    }

    private lateinit var quitListen: () -> Unit

    /**
     * A later call replaces the previous listener.
     */
    fun setQuitListener(listen: () -> Unit) {
        quitListen = listen
    }

    //退出登录
    fun logout() {
        if (this::quitListen.isInitialized) {
            quitListen.invoke()
        }
    }
}
