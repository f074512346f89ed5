/*
 * LoadSir callback whose state view is the error-page layout.
 */
package com.cynelia.gsp.widget.loadCallBack

import com.cynelia.gsp.R
import com.kingja.loadsir.callback.Callback

/**
 * @Description:    错误页面
 */
class ErrorCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_error
    }
}
