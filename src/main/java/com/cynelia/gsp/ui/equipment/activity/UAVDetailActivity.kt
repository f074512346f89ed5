/*
 * Shows one UAV's detail. launch passes id, name and serial number as string extras. onCreate puts
 * the name into the header title, sends the id and serial number to UAVDetailFragment in
 * fl_container, and wires the header's back and share buttons. The name is used only for the title
 * and never reaches the fragment.
 */
package com.cynelia.gsp.ui.equipment.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.equipment.fragment.UAVDetailFragment
import com.cynelia.gsp.widget.header.CommonLeftTitleRightBtnBar
import com.cynelia.library.base.view.activity.BaseActivity

/**
 * 无人机详情页展示Activity
 */
class UAVDetailActivity : BaseActivity() {

    companion object {
        private const val EXTRA_ID = "id"
        private const val EXTRA_NAME = "name"
        private const val EXTRA_SERIAL_NUMBER = "serialNumber"
        private const val TAG = "UAVDetailFragment"

        fun launch(activity: FragmentActivity, id: String, name: String, serialNumber: String): FragmentActivity {
            val intent = Intent(activity, UAVDetailActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_NAME, name)
            intent.putExtra(EXTRA_SERIAL_NUMBER, serialNumber)
            activity.startActivity(intent)
            return activity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each missing extra falls back to the empty string, so later calls never receive null. A
        // missing name gives a title formatted with an empty argument.
        val id = intent.getStringExtra(EXTRA_ID)?:""
        val name = intent.getStringExtra(EXTRA_NAME)?:""
        val serialNumber = intent.getStringExtra(EXTRA_SERIAL_NUMBER)?:""
        // getString formats title_uav_detail with the name as its argument.
        findViewById<CommonLeftTitleRightBtnBar>(R.id.view_header).setTitle(getString(R.string.title_uav_detail, name))
        findViewById<CommonLeftTitleRightBtnBar>(R.id.view_header).setLeftClickListener {
            finish()
        }
        // The share button opens AddUAVEquipmentActivity for this UAV's id, with true as its third
        // argument.
        findViewById<CommonLeftTitleRightBtnBar>(R.id.view_header).setShareClickListener {
            AddUAVEquipmentActivity.launch(this@UAVDetailActivity,id,true)
        }
        initFragment(id,serialNumber)
    }

    private fun initFragment(id: String, serialNumber: String) {
        val fragmentManager = supportFragmentManager
        val fragment =
            fragmentManager.findFragmentByTag(TAG)
        // Adding only when the tag is absent avoids a second fragment after the activity is
        // recreated.
        if (fragment == null) {
            fragmentManager.beginTransaction()
                .add(
                    R.id.fl_container,
                    UAVDetailFragment.instance(id,serialNumber),
                    TAG
                )
                .commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_uav_detail_layout
}
