/*
 * Hosts UAVAddFileFragment for an item id and an optional list of PollutantFileModel. launch
 * writes both into the intent, and onCreate reads them back and passes them to the fragment in
 * fl_container. The header's back button finishes the screen.
 */
package com.cynelia.gsp.ui.equipment.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.cynelia.gsp.R
import com.cynelia.gsp.data.PollutantFileModel
import com.cynelia.gsp.ui.equipment.fragment.UAVAddFileFragment
import com.cynelia.gsp.widget.header.CommonLeftTitleRightBtnBar
import com.cynelia.library.base.view.activity.BaseActivity

class UAVAddFileActivity : BaseActivity() {

    companion object {
        private const val EXTRA_ID= "id"
        private const val EXTRA_FILE= "file"
        private const val TAG = "UAVAddFileFragment"

        fun launch(activity: FragmentActivity, id: String,file: ArrayList<PollutantFileModel>?): FragmentActivity {
            val intent = Intent(activity, UAVAddFileActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            // An empty list is never stored, so the receiver sees null for both a null and an
            // empty list. For example, launch(a, "7", arrayListOf()) leaves file null in onCreate.
            if (!file.isNullOrEmpty())
                intent.putExtra(EXTRA_FILE, file)
            activity.startActivity(intent)
            return activity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<CommonLeftTitleRightBtnBar>(R.id.view_header).setLeftClickListener {
            finish()
        }
        // A missing id becomes the empty string rather than null.
        val id = intent.getStringExtra(EXTRA_ID)?:""
        val file = intent.getParcelableArrayListExtra<PollutantFileModel>(EXTRA_FILE)
        initFragment(id,file)
    }

    private fun initFragment(id: String, file: ArrayList<PollutantFileModel>?) {
        val fragmentManager = supportFragmentManager
        val fragment =
            fragmentManager.findFragmentByTag(TAG)
        // Skips the add when the tag already exists, as after recreation, so the fragment is not
        // duplicated. commitAllowingStateLoss lets the commit run even after state is saved.
        if (fragment == null) {
            fragmentManager.beginTransaction()
                .add(
                    R.id.fl_container,
                    UAVAddFileFragment.instance(id,file),
                    TAG
                )
                .commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_uav_add_file_layout
}
