/*
 * LoadSir callback whose state view is the empty-page layout.
 */
package com.cynelia.gsp.widget.loadCallBack

import com.cynelia.gsp.R
import com.kingja.loadsir.callback.Callback

/**
 * @Description:    空页面
 */
class EmptyCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_empty
    }
}
