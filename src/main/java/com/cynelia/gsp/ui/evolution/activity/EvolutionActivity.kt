/*
 * Hosts EvolutionFragment inside the shared fragment-container layout, adding it once under a
 * fixed tag.
 */
package com.cynelia.gsp.ui.evolution.activity

import android.os.Bundle

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.evolution.fragment.EvolutionFragment
import com.cynelia.library.base.view.activity.BaseActivity

class EvolutionActivity : BaseActivity() {

    companion object {
        private const val TAG = "EVOLUTION_ACTIVITY"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fragment_container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragmentManager = supportFragmentManager
        // After recreation the fragment manager restores the tagged fragment itself, so adding it
        // again here would stack a duplicate.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            // commitAllowingStateLoss does not throw if the state is already saved, but the add
            // may then be lost.
            fragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, EvolutionFragment(), TAG)
                .commitAllowingStateLoss()
        }
    }
}
