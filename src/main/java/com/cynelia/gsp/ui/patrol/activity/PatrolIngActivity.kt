/*
 * Container activity for a patrol in progress. It sets the header and hosts a PatrolIngFragment
 * built for the patrol id passed through launch.
 */
package com.cynelia.gsp.ui.patrol.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.patrol.fragment.PatrolIngFragment
import com.cynelia.gsp.widget.header.CommonTitleBar
import com.cynelia.library.base.view.activity.BaseActivity

/**
 * 巡查中
 */
class PatrolIngActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_patrol_container_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<CommonTitleBar>(R.id.view_header).apply {
            setTitle(getString(R.string.patrol_title_ing))
            setClickListener { finish() }
        }
        // The fragment is added only when no tagged fragment was restored, which avoids a
        // duplicate after the activity is recreated.
        if (supportFragmentManager.findFragmentByTag(TAG) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, PatrolIngFragment.instance(intent.getStringExtra(EXTRA_ID) ?: ""), TAG)
                .commitAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "PATROL_ING_ACTIVITY"
        private const val EXTRA_ID = "id"

        fun launch(activity: Activity, patrolId: String) {
            activity.startActivity(Intent(activity, PatrolIngActivity::class.java).putExtra(EXTRA_ID, patrolId))
        }
    }
}
