/*
 * Hosts the fragment for adding a handheld device under a fixed title. launch only starts the
 * screen and returns the calling activity, and the header's back button closes it.
 */
package com.cynelia.gsp.ui.equipment.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.equipment.fragment.AddHandDeviceEquipmentFragment
import com.cynelia.gsp.widget.header.CommonLeftTitleRightBtnBar
import com.cynelia.library.base.view.activity.BaseActivity

/**
 * 添加手持设备Activity
 */
class AddHandDeviceEquipmentActivity : BaseActivity() {

    companion object {
        private const val TAG = "AddHandDeviceEquipmentFragment"

        fun launch(activity: FragmentActivity): FragmentActivity {
            val intent = Intent(activity, AddHandDeviceEquipmentActivity::class.java)
            activity.startActivity(intent)
            return activity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<CommonLeftTitleRightBtnBar>(R.id.view_header).setTitle(getString(R.string.title_add_hand_device_equipment))
        findViewById<CommonLeftTitleRightBtnBar>(R.id.view_header).setLeftClickListener {
            finish()
        }
        initFragment()
    }

    private fun initFragment() {
        val fragmentManager = supportFragmentManager
        val fragment =
            fragmentManager.findFragmentByTag(TAG)
        // The tagged fragment survives recreation in the FragmentManager, so a new one is added
        // only when the lookup finds none, keeping one copy of the form after rotation.
        // commitAllowingStateLoss lets the commit run even after state has been saved.
        if (fragment == null) {
            fragmentManager.beginTransaction()
                .add(
                    R.id.fl_container,
                    AddHandDeviceEquipmentFragment(),
                    TAG
                )
                .commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_equipment_container_layout
}
