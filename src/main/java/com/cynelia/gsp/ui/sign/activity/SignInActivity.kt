/*
 * Hosts a SignInFragment inside the shared fragment-container layout. The tag lookup adds a new
 * fragment only on first creation, so a recreated activity keeps the fragment the manager restored
 * instead of stacking a second one.
 */
package com.cynelia.gsp.ui.sign.activity

import android.os.Bundle
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.sign.fragment.SignInFragment
import com.cynelia.library.base.view.activity.BaseActivity

class SignInActivity: BaseActivity() {
    override fun getLayoutId() = R.layout.activity_fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = supportFragmentManager.findFragmentByTag(TAG)
        if (fragment == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, SignInFragment(), TAG)
                    .commitAllowingStateLoss()
        }
    }
    companion object{
        private const val TAG = "SIGN_IN_ACTIVITY"
    }
}
