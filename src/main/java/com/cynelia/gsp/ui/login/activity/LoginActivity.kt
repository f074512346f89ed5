/*
 * Hosts the login screen: it sets the login background, colours and then makes the status bar
 * transparent, and adds a LoginFragment to the shared fragment container layout.
 */
package com.cynelia.gsp.ui.login.activity

import android.graphics.Color
import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.login.fragment.LoginFragment
import com.cynelia.library.base.view.activity.BaseActivity
import com.jaeger.library.StatusBarUtil

class LoginActivity : BaseActivity() {

    val TAG = "LOGIN_ACTIVITY"

    override fun getLayoutId(): Int {
        return R.layout.activity_fragment_container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ConstraintLayout>(R.id.cltContent).setBackgroundResource(R.drawable.bg_login)

        StatusBarUtil.setColor(this, Color.parseColor("#50d5d4"))
        StatusBarUtil.setTransparent(this)

        // After recreation the fragment manager restores the tagged fragment, so this lookup keeps
        // a second copy from being added on top of it.
        if (null == supportFragmentManager.findFragmentByTag(TAG)) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragmentContainer, LoginFragment(), TAG)
                .commitAllowingStateLoss()
        }
    }
}
