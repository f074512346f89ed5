/*
 * Supplies the loading layout resource as the view LoadSir shows for this state.
 */
package com.cynelia.gsp.widget.loadCallBack

import com.cynelia.gsp.R
import com.kingja.loadsir.callback.Callback

/**
 * @Description:    加载中页面
 */
class LoadingCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_loading
    }
}
