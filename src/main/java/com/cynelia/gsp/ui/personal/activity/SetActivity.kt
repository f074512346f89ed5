/*
 * Shows SetFragment inside the shared fragment container layout.
 */
package com.cynelia.gsp.ui.personal.activity

import android.os.Bundle
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.personal.fragment.SetFragment
import com.cynelia.library.base.view.activity.BaseActivity

class SetActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.let {
            // A fragment already found under TAG, such as one restored after recreation, is reused
            // rather than duplicated. The commit is accepted even after state has been saved.
            it.findFragmentByTag(TAG)?:run{
                val transaction = it.beginTransaction()
                transaction.add(
                    R.id.fragmentContainer, SetFragment(),
                    TAG
                ).commitAllowingStateLoss()
            }
        }
    }

    companion object {
        private const val TAG ="SET_ACTIVITY"
    }
}
