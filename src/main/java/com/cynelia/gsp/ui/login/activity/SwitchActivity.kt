/*
 * Hosts a SwitchFragment in the shared fragment container layout, adding it only when no fragment
 * with this activity's tag exists, so a restored instance is not duplicated after recreation; the
 * commit tolerates state loss.
 */
package com.cynelia.gsp.ui.login.activity

import android.os.Bundle

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.login.fragment.SwitchFragment
import com.cynelia.library.base.view.activity.BaseActivity

class SwitchActivity : BaseActivity() {

    val TAG = "SWITCH_ACTIVITY"

    override fun getLayoutId(): Int {
        return R.layout.activity_fragment_container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (null == supportFragmentManager.findFragmentByTag(TAG)) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragmentContainer, SwitchFragment(), TAG)
                .commitAllowingStateLoss()
        }
    }
}
