/*
 * Container activity that shows the result of a finished patrol. It sets the header title and back
 * action, then hosts a PatrolFinishFragment built from the SavePatrolResponse that launch puts in
 * the intent.
 */
package com.cynelia.gsp.ui.patrol.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.patrol.fragment.PatrolFinishFragment
import com.cynelia.gsp.ui.patrol.model.response.SavePatrolResponse
import com.cynelia.gsp.widget.header.CommonTitleBar
import com.cynelia.library.base.view.activity.BaseActivity

/**
 * 巡查结束：显示本次巡查的结果
 */
class PatrolFinishActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_patrol_container_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<CommonTitleBar>(R.id.view_header).apply {
            setTitle(getString(R.string.patrol_title_finish))
            setClickListener { finish() }
        }
        // After a recreation, the fragment manager restores the tagged fragment, so a new one is
        // added only when none exists. Without this check, two fragments would stack in
        // fl_container.
        if (supportFragmentManager.findFragmentByTag(TAG) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, PatrolFinishFragment.instance(intent.getParcelableExtra<SavePatrolResponse>(EXTRA_DATA)!!), TAG)
                .commitAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "PATROL_FINISH_ACTIVITY"
        private const val EXTRA_DATA = "patrolData"

        /**
         * Puts the parcelable result under EXTRA_DATA, which is the key onCreate reads.
         */
        fun launch(activity: Activity, data: SavePatrolResponse) {
            activity.startActivity(Intent(activity, PatrolFinishActivity::class.java).putExtra(EXTRA_DATA, data))
        }
    }
}
