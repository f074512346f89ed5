/*
 * Hosts the equipment search fragment for either drones or handheld devices. launch passes one
 * flag. That flag picks the header title here and is handed on to the fragment, which is added
 * once under a fixed tag.
 */
package com.cynelia.gsp.ui.equipment.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.equipment.fragment.EquipmentSearchFragment
import com.cynelia.gsp.widget.header.CommonLeftTitleRightBtnBar
import com.cynelia.library.base.view.activity.BaseActivity

/**
 * 设备搜索Activity（无人机或手持设备）
 */
class EquipmentSearchActivity : BaseActivity() {

    companion object {
        private const val EXTRA_IS_UAV = "isUav"
        private const val TAG = "EquipmentSearchFragment"

        /**
         * Returns the calling activity rather than the screen just started.
         */
        fun launch(activity: FragmentActivity, isUav: Boolean): FragmentActivity {
            val intent = Intent(activity, EquipmentSearchActivity::class.java)
            intent.putExtra(EXTRA_IS_UAV, isUav)
            activity.startActivity(intent)
            return activity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, the screen defaults to drone search.
        val isUav = intent.getBooleanExtra(EXTRA_IS_UAV, true)
        findViewById<CommonLeftTitleRightBtnBar>(R.id.view_header).setTitle(
            getString(if (isUav) R.string.title_uav_search else R.string.title_hand_device_search)
        )
        findViewById<CommonLeftTitleRightBtnBar>(R.id.view_header).setLeftClickListener {
            finish()
        }
        initFragment(isUav)
    }

    private fun initFragment(isUav: Boolean) {
        val fragmentManager = supportFragmentManager
        val fragment =
            fragmentManager.findFragmentByTag(TAG)
        // Skipping the add when the tagged fragment is already present stops a restored screen
        // from holding two search fragments. commitAllowingStateLoss lets the commit go through
        // after state has been saved.
        if (fragment == null) {
            fragmentManager.beginTransaction()
                .add(
                    R.id.fl_container,
                    EquipmentSearchFragment.instance(isUav),
                    TAG
                )
                .commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_equipment_container_layout
}
