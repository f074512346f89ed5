/*
 * Shows one UAV task's detail. launch stores the id and a start and end time as string extras, and
 * onCreate reads them back and passes all three to UAVTaskDetailFragment in fl_container. The
 * header is a CommonTitleBar whose click listener finishes the screen.
 */
package com.cynelia.gsp.ui.equipment.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.equipment.fragment.UAVTaskDetailFragment
import com.cynelia.gsp.widget.header.CommonTitleBar
import com.cynelia.library.base.view.activity.BaseActivity

class UAVTaskDetailActivity : BaseActivity() {

    companion object {
        private const val EXTRA_ID = "id"

        private const val EXTRA_START_TIME = "startTime"

        private const val EXTRA_END_TIME = "endTime"

        private const val TAG = "UAVDetailFragment"

        /**
         * The times are passed through as the given strings; nothing here parses them or checks
         * their format or order.
         */
        fun launch(activity: FragmentActivity, id: String, startTime:String,endTime:String): FragmentActivity {
            val intent = Intent(activity, UAVTaskDetailActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_START_TIME,startTime)
            intent.putExtra(EXTRA_END_TIME,endTime)
            activity.startActivity(intent)
            return activity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras turn into empty strings, so the fragment always gets three non-null
        // values.
        val id = intent.getStringExtra(EXTRA_ID)?:""

        val startTime = intent.getStringExtra(EXTRA_START_TIME)?:""
        val endTime = intent.getStringExtra(EXTRA_END_TIME)?:""
        findViewById<CommonTitleBar>(R.id.view_header).setClickListener {
            finish()
        }
        initFragment(id,startTime,endTime)
    }

    private fun initFragment(id: String,startTime:String,endTime:String) {
        val fragmentManager = supportFragmentManager
        val fragment =
            fragmentManager.findFragmentByTag(TAG)
        // The tag lookup keeps a restored fragment after recreation instead of adding a duplicate,
        // and commitAllowingStateLoss does not throw if state has already been saved.
        if (fragment == null) {
            fragmentManager.beginTransaction()
                .add(
                    R.id.fl_container,
                    UAVTaskDetailFragment.instance(id,startTime,endTime),
                    TAG
                )
                .commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_uav_task_detail_layout
}
