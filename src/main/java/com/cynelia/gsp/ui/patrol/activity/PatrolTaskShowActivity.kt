/*
 * Container activity that lists the tasks linked to a patrol. It sets the header and hosts a
 * TaskFragment built from the patrol id that launch passes in the intent.
 */
package com.cynelia.gsp.ui.patrol.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.coordination.task.TaskFragment
import com.cynelia.gsp.widget.header.CommonTitleBar
import com.cynelia.library.base.view.activity.BaseActivity

/**
 * 巡查关联的任务列表
 */
class PatrolTaskShowActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_patrol_container_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<CommonTitleBar>(R.id.view_header).apply {
            setTitle(getString(R.string.patrol_title_task))
            setClickListener { finish() }
        }
        // Adds the fragment only when none is restored under TAG, so recreation does not stack a
        // second TaskFragment; a missing id extra becomes an empty string.
        if (supportFragmentManager.findFragmentByTag(TAG) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, TaskFragment.instance(intent.getStringExtra(EXTRA_ID) ?: ""), TAG)
                .commitAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "PATROL_TASK_SHOW_ACTIVITY"
        private const val EXTRA_ID = "id"

        /**
         * Stores the patrol id under EXTRA_ID, the key onCreate reads.
         */
        fun launch(context: Context, patrolId: String) {
            context.startActivity(Intent(context, PatrolTaskShowActivity::class.java).putExtra(EXTRA_ID, patrolId))
        }
    }
}
