/*
 * Shows a station calendar screen by hosting one StationCalendarFragment under a header bar.
 * launch starts it from any FragmentActivity and returns that caller. onCreate lets the base class
 * set the layout from getLayoutId, adds the fragment, and makes the header's left button close the
 * screen while the right button does nothing.
 */
package com.cynelia.gsp.ui.environment.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.fragment.StationCalendarFragment
import com.cynelia.library.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_station_calendar_layout.*

class StationCalendarActivity : BaseActivity() {
    companion object {
        private const val TAG = "StationCalendarFragment"
        fun launch(activity: FragmentActivity): FragmentActivity {
            activity.startActivity(Intent(activity, StationCalendarActivity::class.java))
            return activity
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_station_calendar_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFragment()
        view_header.setLeftClickListener {
            finish()
        }

        view_header.setRightClickListener {
        }
    }

    private fun initFragment() {
        val fragmentManager = supportFragmentManager
        // A fragment found under TAG was restored with the activity, so adding another would stack
        // a second copy in fl_container.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            fragmentManager.beginTransaction()
                .add(R.id.fl_container, StationCalendarFragment.instance(), TAG)
                .commitAllowingStateLoss()
        }
    }

}
