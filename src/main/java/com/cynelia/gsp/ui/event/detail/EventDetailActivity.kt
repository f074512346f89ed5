/*
 * Hosts an EventDetailFragment in a single container and copies five string extras from the
 * launching intent into the fragment's arguments under the same keys.
 */
package com.cynelia.gsp.ui.event.detail

import android.os.Bundle

import com.cynelia.gsp.R
import com.cynelia.library.base.view.activity.BaseActivity

class EventDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFragment()
    }

    private fun initFragment() {
        val fragmentManager = supportFragmentManager
        // The tag lookup avoids adding a second fragment when the manager has already restored
        // one, as it does after recreation.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            // The commit allows state loss, so it does not throw after state is saved, but the add
            // may then be lost.
            fragmentManager.beginTransaction().add(
                R.id.fragmentContainer,
                EventDetailFragment().apply {
                    arguments = Bundle().apply {
                        // An absent extra arrives as null and is passed on unchanged.
                        putString("eventId", intent.getStringExtra("eventId"))
                        putString("detailsPage", intent.getStringExtra("detailsPage"))
                        putString("gridCode", intent.getStringExtra("gridCode"))
                        putString("btnStatus", intent.getStringExtra("btnStatus"))
                        putString("subStatus", intent.getStringExtra("subStatus"))
                    }
                },
                TAG
            )
                .commitAllowingStateLoss()
        }

    }

    companion object {
        private const val TAG = "EVENT_DETAIL"
    }

}
