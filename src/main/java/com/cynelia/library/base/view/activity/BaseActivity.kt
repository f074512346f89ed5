/*
 * Activity base that sets the layout from getLayoutId right after super.onCreate, so subclass code
 * after its own super call can find views.
 */
package com.cynelia.library.base.view.activity

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.cynelia.library.base.view.IView

abstract class BaseActivity : AppCompatActivity(), IView {

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
    }
}
