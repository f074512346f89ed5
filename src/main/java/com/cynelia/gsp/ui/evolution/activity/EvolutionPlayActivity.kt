/*
 * Hosts EvolutionPlayFragment in the shared container layout and hands it the data this activity
 * was started with, copying the intent extras "list" and "factor" into the fragment's arguments
 * under the same keys.
 */
package com.cynelia.gsp.ui.evolution.activity

import android.os.Bundle

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.evolution.fragment.EvolutionPlayFragment
import com.cynelia.gsp.ui.evolution.model.EvolutionItem
import com.cynelia.library.base.view.activity.BaseActivity

class EvolutionPlayActivity : BaseActivity() {

    companion object {
        private const val TAG = "EVOLUTION_PLAY_ACTIVITY"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fragment_container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragmentManager = supportFragmentManager
        // Runs only on first creation; a restored fragment keeps the arguments it was saved with.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            val transaction = fragmentManager.beginTransaction()
            val fragment = EvolutionPlayFragment()
            // Arguments are attached before the add so the fragment can read them once it is
            // created; a missing extra is stored as null.
            fragment.arguments = Bundle()
            fragment.arguments?.apply {
                putParcelableArrayList(
                    "list",
                    intent.getParcelableArrayListExtra<EvolutionItem?>("list")
                )
            }
            fragment.arguments?.apply {
                putString(
                    "factor",
                    intent.getStringExtra("factor")
                )
            }
            transaction.add(R.id.fragmentContainer, fragment, TAG)
                .commitAllowingStateLoss()
        }
    }


}
