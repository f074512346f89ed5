/*
 * Shows the detail screen for one hand-held device record. launch packs a HandDeviceListDataModel
 * into the intent, and onCreate reads it back, wires the header bar and hands the record to a
 * HandDeviceDetailFragment placed in fl_container. The header's back button closes the screen, and
 * its search button opens AddHandDeviceDataActivity with the record's id.
 */
package com.cynelia.gsp.ui.equipment.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.equipment.fragment.HandDeviceDetailFragment
import com.cynelia.gsp.ui.equipment.model.response.HandDeviceListDataModel
import com.cynelia.gsp.widget.header.CommonLeftTitleRightBtnBar
import com.cynelia.library.base.view.activity.BaseActivity

/**
 * 手持设备详情页展示Activity
 */
class HandDeviceDetailActivity : BaseActivity() {

    companion object {
        private const val EXTRA_DATA = "data"
        private const val TAG = "HandDeviceDetailFragment"

        /**
         * Stores the model as a parcelable extra under EXTRA_DATA, starts the screen and returns
         * the caller's activity unchanged.
         */
        fun launch(activity: FragmentActivity, data: HandDeviceListDataModel): FragmentActivity {
            val intent = Intent(activity, HandDeviceDetailActivity::class.java)
            intent.putExtra(EXTRA_DATA, data)
            activity.startActivity(intent)
            return activity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! makes a missing extra throw NullPointerException, so this screen must be opened
        // through launch.
        val data = intent.getParcelableExtra<HandDeviceListDataModel>(EXTRA_DATA)!!
        findViewById<CommonLeftTitleRightBtnBar>(R.id.view_header).setLeftClickListener {
            finish()
        }
        findViewById<CommonLeftTitleRightBtnBar>(R.id.view_header).setSearchClickListener {
            AddHandDeviceDataActivity.launch(this, data.id, "")
        }
        initFragment(data)
    }

    private fun initFragment(data: HandDeviceListDataModel) {
        val fragmentManager = supportFragmentManager
        val fragment =
            fragmentManager.findFragmentByTag(TAG)
        // After recreation the FragmentManager restores the tagged fragment itself, so adding only
        // when the tag is absent keeps a single copy.
        if (fragment == null) {
            fragmentManager.beginTransaction()
                .add(
                    R.id.fl_container,
                    HandDeviceDetailFragment.instance(data),
                    TAG
                )
                .commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_hand_device_detail_layout
}
