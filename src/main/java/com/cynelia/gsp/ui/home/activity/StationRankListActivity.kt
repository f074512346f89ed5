/*
 * Shows StationRankListFragment full screen under a white status bar. The header's left button
 * finishes the activity. The launch method starts the screen with no extras, so the fragment is
 * given no arguments from here.
 */
package com.cynelia.gsp.ui.home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.home.fragment.StationRankListFragment
import com.cynelia.gsp.widget.header.CommonLeftTitleIconRightBtnBar
import com.cynelia.library.base.view.activity.BaseActivity

class StationRankListActivity : BaseActivity() {
    private val layoutId: Int = R.layout.activity_station_rank_list_layout

    override fun getLayoutId(): Int = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.WHITE
        initFragment()
        findViewById<CommonLeftTitleIconRightBtnBar>(R.id.view_header).setLeftClickListener {
            this.finish()
        }
    }

    private fun initFragment() {
        val fragmentManager = supportFragmentManager
        // The fragment is added only when no fragment with this tag exists, which stops a second
        // copy being stacked after recreation restores the first. commitAllowingStateLoss still
        // commits after state has been saved, but the add can then be lost.
        fragmentManager.findFragmentByTag(TAG) ?: fragmentManager.beginTransaction()
                .add(R.id.fl_container, StationRankListFragment(), TAG)
                .commitAllowingStateLoss()
    }

    companion object {
        private const val TAG = "StationRankListActivity"
        fun launch(context: Context) {
            context.startActivity(Intent(context, StationRankListActivity::class.java))
        }
    }
}
