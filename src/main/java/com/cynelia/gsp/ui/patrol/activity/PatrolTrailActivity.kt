/*
 * Container activity for a patrol's trail map. The two launch overloads put either an id or a full
 * local SavePatrolResponse in the intent, each with a record time. onCreate checks which one is
 * present and chooses the matching PatrolTrailFragment factory. The fragment is added only on
 * first creation.
 */
package com.cynelia.gsp.ui.patrol.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.patrol.fragment.PatrolTrailFragment
import com.cynelia.gsp.ui.patrol.model.response.SavePatrolResponse
import com.cynelia.gsp.widget.header.CommonTitleBar
import com.cynelia.library.base.view.activity.BaseActivity

/**
 * 巡查轨迹：已上传的按巡查id请求详情，待上传的直接显示本地数据
 */
class PatrolTrailActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_patrol_container_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<CommonTitleBar>(R.id.view_header).apply {
            setTitle(getString(R.string.patrol_title_trail))
            setClickListener { finish() }
        }
        // The extras are read only when no tagged fragment was restored, so a recreated activity
        // keeps its existing fragment.
        if (supportFragmentManager.findFragmentByTag(TAG) == null) {
            val time = intent.getStringExtra(EXTRA_TIME) ?: ""
            // Local data takes priority: if a parcelable is present, the id extra is ignored. Each
            // launch overload sets only one of the two extras.
            val localData = intent.getParcelableExtra<SavePatrolResponse>(EXTRA_LOCAL_PATROL_DATA)
            val fragment = if (localData != null) {
                PatrolTrailFragment.instance(localData, time)
            } else {
                // With neither extra present, this branch runs with an empty id.
                PatrolTrailFragment.instance(intent.getStringExtra(EXTRA_ID) ?: "", time)
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, fragment, TAG)
                .commitAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "PATROL_TRAIL_ACTIVITY"
        private const val EXTRA_ID = "id"
        private const val EXTRA_LOCAL_PATROL_DATA = "localPatrolData"
        private const val EXTRA_TIME = "time"

        /**
         * 已上传的巡查
         */
        fun launch(context: Context, id: String, recordTime: String) {
            // For uploaded patrols: only the id and time are sent, and the fragment loads the rest
            // by id.
            context.startActivity(
                Intent(context, PatrolTrailActivity::class.java)
                    .putExtra(EXTRA_ID, id)
                    .putExtra(EXTRA_TIME, recordTime)
            )
        }

        /**
         * 本地（待上传）的巡查
         */
        fun launch(context: Context, data: SavePatrolResponse, recordTime: String) {
            // For local patrols: the whole SavePatrolResponse is passed as a parcelable in the
            // intent.
            context.startActivity(
                Intent(context, PatrolTrailActivity::class.java)
                    .putExtra(EXTRA_LOCAL_PATROL_DATA, data)
                    .putExtra(EXTRA_TIME, recordTime)
            )
        }
    }
}
