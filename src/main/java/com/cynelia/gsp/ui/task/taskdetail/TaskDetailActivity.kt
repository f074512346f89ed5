/*
 * Hosts a TaskDetailFragment in the shared fragment container and passes it four string extras
 * from the launching intent as arguments.
 */
package com.cynelia.gsp.ui.task.taskdetail

import android.os.Bundle
import com.cynelia.gsp.R
import com.cynelia.library.base.view.activity.BaseActivity

class TaskDetailActivity : BaseActivity() {


    companion object {
        private const val TAG = "EVENT_DETAIL"
    }

    override fun getLayoutId(): Int = R.layout.activity_fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFragment()
    }

    private fun initFragment() {
        val fm = supportFragmentManager
        // The tag lookup keeps a recreated activity, whose fragment manager restores the old
        // fragment, from adding a second one.
        var fragment = fm.findFragmentByTag(TAG)
        if (fragment == null) {
            fm.beginTransaction().apply {
                fragment = TaskDetailFragment().apply {
                    arguments = Bundle().apply {
                        // A missing extra is stored as null under the same key.
                        putString("taskId", intent.getStringExtra("taskId"))
                        putString("btnStatus", intent.getStringExtra("btnStatus"))
                        putString("detailsPage", intent.getStringExtra("detailsPage"))
                        putString("gridCode", intent.getStringExtra("gridCode"))
                    }
                }
                add(R.id.fragmentContainer, fragment!!, TAG)
            }.commitAllowingStateLoss()
        }
    }
}
