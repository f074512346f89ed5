/*
 * Shows the detail of one warning. launch puts the id in the intent, and onCreate reads it back
 * and hands it to WarnDetailFragment.instance. That fragment is added once into fl_container, and
 * the header's left button closes the screen.
 */
package com.cynelia.gsp.ui.environment.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.fragment.WarnDetailFragment
import com.cynelia.library.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_warn_detail_layout.*

class WarnDetailActivity : BaseActivity() {
    companion object {
        private const val TAG = "WarnDetailFragment"
        private const val EXTRA_ID = "id"
        fun launch(activity: FragmentActivity, id: String): FragmentActivity {
            activity.startActivity(
                Intent(activity, WarnDetailActivity::class.java).putExtra(
                    EXTRA_ID,
                    id
                )
            )
            return activity
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_warn_detail_layout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no intent there is no id to show, so the activity closes before initFragment or the
        // header listeners run.
        if (intent == null) {
            finish()
            return
        }
        // A missing extra becomes an empty string, so the fragment always receives a non-null id.
        initFragment(intent.getStringExtra(EXTRA_ID) ?: "")
        view_header.setLeftClickListener {
            finish()
        }
        view_header.setRightClickListener { }
    }

    private fun initFragment(id: String) {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            fragmentManager.beginTransaction()
                .add(R.id.fl_container, WarnDetailFragment.instance(id), TAG)
                .commitAllowingStateLoss()
        }
    }
}
