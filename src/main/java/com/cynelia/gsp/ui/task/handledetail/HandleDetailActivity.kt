/*
 * Hosts HandleDetailFragment in a container layout and passes it the launching intent's "data",
 * "star", "userId" and "taskId" extras as fragment arguments. The fragment is added once under a
 * fixed tag. After the activity is recreated, the fragment that FragmentManager restores is reused
 * and no second copy is added.
 */
package com.cynelia.gsp.ui.task.handledetail

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.cynelia.gsp.R
import com.cynelia.library.base.view.activity.BaseActivity

class HandleDetailActivity : BaseActivity() {
    private val layoutId = R.layout.activity_fragment_container
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFragment()
    }

    private fun initFragment() {
        val manager: FragmentManager = supportFragmentManager
        // After a configuration change the manager restores the fragment, so this lookup finds it
        // and skips the add.
        val fragment = manager.findFragmentByTag(TAG)
        if (fragment == null) {
            manager.beginTransaction()
                .add(
                    R.id.fragmentContainer, HandleDetailFragment().apply {
                        arguments = Bundle().apply {
                            putParcelableArray("data", intent.getParcelableArrayExtra("data"))
                            // When the intent has no "star" extra, the fragment gets true.
                            putBoolean("star", intent.getBooleanExtra("star", true))
                            putString("userId", intent.getStringExtra("userId"))
                            putString("taskId", intent.getStringExtra("taskId"))
                        }
                    },
                    TAG
                )
                .commitAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "EVENT_DETAIL"
    }
}
