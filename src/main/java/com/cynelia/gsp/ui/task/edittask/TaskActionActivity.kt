/*
 * Hosts one task-editing fragment, chosen from the launching intent's "type" extra. The "taskId"
 * extra is passed on as the fragment's "id" argument, along with a type argument that is always
 * one of the three constants. The fragment is added under TAG only when no fragment with that tag
 * exists. This way an activity recreated from saved state keeps its restored fragment instead of
 * stacking a second one.
 */
package com.cynelia.gsp.ui.task.edittask

import android.os.Bundle
import com.cynelia.gsp.R
import com.cynelia.library.base.view.activity.BaseActivity

const val TASK_DAILY = "CONVENTIONAL_TASK"

const val TASK_LEADER = "LEADERSHIP_TASK"

const val TASK_OTHER = "OTHER"

class TaskActionActivity : BaseActivity() {

    companion object {
        private const val TAG = "TASK_ACTION"
    }

    override fun getLayoutId() = R.layout.activity_task_action

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFragment()
    }

    private fun initFragment() {
        val intent = intent
        val taskId = intent.getStringExtra("taskId")
        val type = intent.getStringExtra("type")

        // A null or unrecognised type falls to else. For example, a missing extra gives
        // LeaderAndOtherTaskFragment with type TASK_OTHER.
        val fragment = when(type) {
            TASK_DAILY -> {
                val newFragment = DailyTaskFragment()
                val bundle = Bundle()
                bundle.putString("id",taskId)
                bundle.putString("type", TASK_DAILY)
                newFragment.arguments = bundle
                newFragment
            }
            TASK_LEADER -> {
                val newFragment = LeaderAndOtherTaskFragment()
                val bundle = Bundle()
                bundle.putString("id",taskId)
                bundle.putString("type", TASK_LEADER)
                newFragment.arguments = bundle
                newFragment
            }
            else -> {
                val newFragment = LeaderAndOtherTaskFragment()
                val bundle = Bundle()
                bundle.putString("id",taskId)
                bundle.putString("type", TASK_OTHER)
                newFragment.arguments = bundle
                newFragment
            }
        }

        val fm = supportFragmentManager
        var preFragment = fm.findFragmentByTag(TAG)
        if (preFragment == null) {
            // commitAllowingStateLoss does not throw if state was already saved. The add may then
            // be lost on restore.
            fm.beginTransaction().add(R.id.taskActionContainer, fragment, TAG).commitAllowingStateLoss()
        }
    }
}
