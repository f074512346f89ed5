/*
 * Hosts the fragment that enters or edits one set of handheld device readings. launch passes an
 * equipment id and a data id. A blank data id picks the add title and any other picks the edit
 * title. Both ids go on to the fragment, which is added once under a fixed tag.
 */
package com.cynelia.gsp.ui.equipment.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.equipment.fragment.AddHandDeviceDataFragment
import com.cynelia.gsp.widget.header.CommonLeftTitleRightBtnBar
import com.cynelia.library.base.view.activity.BaseActivity

/**
 * 手持设备监测数据录入/编辑Activity（dataId为空时录入）
 */
class AddHandDeviceDataActivity : BaseActivity() {

    companion object {
        private const val EXTRA_EQUIPMENT_ID = "equipmentId"
        private const val EXTRA_DATA_ID = "dataId"
        private const val TAG = "AddHandDeviceDataFragment"

        fun launch(activity: FragmentActivity, equipmentId: String, dataId: String): FragmentActivity {
            val intent = Intent(activity, AddHandDeviceDataActivity::class.java)
            intent.putExtra(EXTRA_EQUIPMENT_ID, equipmentId)
            intent.putExtra(EXTRA_DATA_ID, dataId)
            activity.startActivity(intent)
            // Returns the calling activity, not the screen just started.
            return activity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings, so an intent without a data id opens in add mode.
        val equipmentId = intent.getStringExtra(EXTRA_EQUIPMENT_ID) ?: ""
        val dataId = intent.getStringExtra(EXTRA_DATA_ID) ?: ""
        findViewById<CommonLeftTitleRightBtnBar>(R.id.view_header).setTitle(
            getString(if (dataId.isBlank()) R.string.title_add_hand_device_data else R.string.title_edit_hand_device_data)
        )
        findViewById<CommonLeftTitleRightBtnBar>(R.id.view_header).setLeftClickListener {
            finish()
        }
        initFragment(equipmentId, dataId)
    }

    private fun initFragment(equipmentId: String, dataId: String) {
        val fragmentManager = supportFragmentManager
        val fragment =
            fragmentManager.findFragmentByTag(TAG)
        // After recreation the FragmentManager already holds the tagged fragment, so adding only
        // when it is absent avoids stacking a second copy. commitAllowingStateLoss lets the commit
        // go through even after state has been saved.
        if (fragment == null) {
            fragmentManager.beginTransaction()
                .add(
                    R.id.fl_container,
                    AddHandDeviceDataFragment.instance(equipmentId, dataId),
                    TAG
                )
                .commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_equipment_container_layout
}
