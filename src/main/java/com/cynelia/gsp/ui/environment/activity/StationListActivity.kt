/*
 * Opens a station list screen in one of two modes, chosen by an optional string extra. With no
 * usable extra it shows the ranked list; otherwise it passes the string to the comparison variant
 * of the same fragment class. The fragment and the header title both come from one blankness test
 * in initFragment, which onCreate calls after painting the status bar white.
 */
package com.cynelia.gsp.ui.environment.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.fragment.StationRankListSingleFragment
import com.cynelia.library.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_station_list_layout.*

class StationListActivity : BaseActivity() {
    companion object {
        private const val EXTRA_COMPARE_DATA = "compare_data"
        private const val TAG = "StationRankActivity"
        fun launch(activity: FragmentActivity, compareStationListStr: String?): FragmentActivity {
            activity.startActivity(
                Intent(
                    activity,
                    StationListActivity::class.java
                ).putExtra(EXTRA_COMPARE_DATA, compareStationListStr)
            )
            return activity
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_station_list_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.WHITE
        initFragment()
        view_header.setLeftClickListener {
            finish()
        }
        view_header.setRightClickListener {

        }
    }

    private fun initFragment() {
        val compareData = intent.getStringExtra(EXTRA_COMPARE_DATA)
        // Null and blank are treated alike, so launch(activity, null), launch(activity, "") and
        // launch(activity, "  ") all pick instance(1).
        val rankFragment = if (compareData.isNullOrBlank()) {
            //if compareData is null or blank, show rank fragment
            StationRankListSingleFragment.instance(1)
        } else {
            //otherwise show compare fragment
            StationRankListSingleFragment.instance(compareData)
        }

        // The title uses the same test as the fragment choice, so the header always matches the
        // mode shown.
        view_header.setTitle(
            getString(
                if (compareData.isNullOrBlank()) R.string.label_rank_title else R.string.label_compare_station_title
            )
        )
        val fragmentManager = supportFragmentManager
        // rankFragment and the title are produced on every onCreate, but the fragment is only
        // added when none is stored under TAG. After recreation the restored fragment stays and
        // the new instance goes unused.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            fragmentManager.beginTransaction()
                .add(R.id.fl_container, rankFragment, TAG)
                .commitAllowingStateLoss()
        }
    }
}
