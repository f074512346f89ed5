/*
 * Hosts an AchievementFragment in the shared fragment container layout.
 */
package com.cynelia.gsp.ui.personal.activity

import android.os.Bundle
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.personal.fragment.AchievementFragment
import com.cynelia.library.base.view.activity.BaseActivity

class AchievementActivity : BaseActivity()  {

    override fun getLayoutId(): Int = R.layout.activity_fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.let {
            // After recreation the FragmentManager restores the fragment under TAG, so it is added
            // only when missing and never stacked twice. commitAllowingStateLoss lets the add go
            // through after state is saved.
            it.findFragmentByTag(TAG)?:run{
                val transaction = it.beginTransaction()
                transaction.add(
                    R.id.fragmentContainer, AchievementFragment(),
                    TAG
                ).commitAllowingStateLoss()
            }
        }
    }

    companion object {
        private const val TAG ="ACHIEVEMENT_ACTIVITY"
    }
}
