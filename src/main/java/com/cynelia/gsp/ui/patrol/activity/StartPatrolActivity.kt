/*
 * Container activity that hosts StartPatrolFragment under a header whose back action finishes it.
 * It is started for a result, and the caller gets that result in onActivityResult under the
 * request code passed to launch.
 */
package com.cynelia.gsp.ui.patrol.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.patrol.fragment.StartPatrolFragment
import com.cynelia.gsp.widget.header.CommonTitleBar
import com.cynelia.library.base.view.activity.BaseActivity

/**
 * 开始巡查：选择关联任务，成功后以RESULT_OK返回巡查id（extra "id"）
 */
class StartPatrolActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_patrol_container_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<CommonTitleBar>(R.id.view_header).apply {
            setTitle(getString(R.string.patrol_title_start))
            setClickListener { finish() }
        }
        // Adds the fragment only when none is restored under TAG, so a recreated activity does not
        // add a duplicate.
        if (supportFragmentManager.findFragmentByTag(TAG) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, StartPatrolFragment(), TAG)
                .commitAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "START_PATROL_ACTIVITY"

        fun launch(activity: Activity, requestCode: Int) {
            // Uses startActivityForResult, so the caller must handle the reply under the same
            // requestCode.
            activity.startActivityForResult(Intent(activity, StartPatrolActivity::class.java), requestCode)
        }
    }
}
