/*
 * Hosts SearchFragment inside a generic fragment container layout.
 */
package com.cynelia.gsp.ui.coordination.search

import android.os.Bundle
import com.cynelia.gsp.R
import com.cynelia.library.base.view.activity.BaseActivity

class SearchActivity : BaseActivity() {
    private val TAG = "TAG_SEARCH_ACTIVITY"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragmentManager = supportFragmentManager
        // Fragments survive activity recreation, so the tag check keeps a second SearchFragment
        // from being added on top of the restored one. commitAllowingStateLoss does not throw if
        // the state is already saved.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            fragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, SearchFragment(), TAG)
                .commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fragment_container
    }
}
