/*
 * Extension functions over LoadSir, each paired with a plain top-level twin under its own JVM name
 * for Java callers.
 */
package com.cynelia.gsp.ext

import android.view.View
import android.widget.TextView
import com.cynelia.gsp.R
import com.cynelia.gsp.widget.loadCallBack.ErrorCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

/**
 * 给页面加上加载中/空/错误状态，点击状态页时重新加载
 */
fun View.LoadServiceInit(reload: () -> Unit): LoadService<Any> =
    LoadSir.getDefault().register(this) { reload() }

/**
 * The extension has the same JVM signature, so this twin needs another name.
 */
@JvmName("loadServiceInitOf")
fun LoadServiceInit(view: View, reload: () -> Unit): LoadService<Any> = view.LoadServiceInit(reload)

/**
 * 显示错误页及其提示文字
 */
fun LoadService<Any>.setErrorText(message: String) {
    // The text is set before the page is shown; if the layout has no tv_error_text, nothing is
    // written.
    setCallBack(ErrorCallback::class.java) { _, view ->
        view.findViewById<TextView>(R.id.tv_error_text)?.text = message
    }
    showCallback(ErrorCallback::class.java)
}

@JvmName("setErrorTextOf")
fun setErrorText(loadService: LoadService<Any>, message: String) = loadService.setErrorText(message)
