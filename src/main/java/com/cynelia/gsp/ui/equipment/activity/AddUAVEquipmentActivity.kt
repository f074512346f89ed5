/*
 * Hosts the fragment for adding or editing a drone. launch passes an id and an edit flag. The
 * header says add when the id is blank and edit otherwise. Both values are handed to the fragment,
 * which is added once under a fixed tag.
 */
package com.cynelia.gsp.ui.equipment.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.equipment.fragment.AddUAVEquipmentFragment
import com.cynelia.gsp.widget.header.CommonLeftTitleRightBtnBar
import com.cynelia.library.base.view.activity.BaseActivity

/**
 * 添加/编辑无人机Activity
 */
class AddUAVEquipmentActivity : BaseActivity() {

    companion object {
        private const val EXTRA_ID = "id"
        private const val EXTRA_IS_CAN_EDIT = "isCanEdit"
        private const val TAG = "AddUAVEquipmentFragment"

        /**
         * The defaults, an empty id with editing allowed, open the screen in add mode. They match
         * the fallbacks onCreate uses when extras are missing.
         */
        fun launch(activity: FragmentActivity, id: String = "", isCanEdit: Boolean = true): FragmentActivity {
            val intent = Intent(activity, AddUAVEquipmentActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_IS_CAN_EDIT, isCanEdit)
            activity.startActivity(intent)
            return activity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra(EXTRA_ID) ?: ""
        // getBooleanExtra falls back to true, so an intent without the flag still allows editing.
        val isCanEdit = intent.getBooleanExtra(EXTRA_IS_CAN_EDIT, true)
        findViewById<CommonLeftTitleRightBtnBar>(R.id.view_header).setTitle(
            getString(if (id.isBlank()) R.string.title_add_uav_equipment else R.string.title_edit_uav_equipment)
        )
        findViewById<CommonLeftTitleRightBtnBar>(R.id.view_header).setLeftClickListener {
            finish()
        }
        initFragment(id, isCanEdit)
    }

    private fun initFragment(id: String, isCanEdit: Boolean) {
        val fragmentManager = supportFragmentManager
        val fragment =
            fragmentManager.findFragmentByTag(TAG)
        // Adding only when no fragment carries the tag keeps one copy after recreation, when the
        // FragmentManager restores the old one. commitAllowingStateLoss lets the commit run after
        // state is saved.
        if (fragment == null) {
            fragmentManager.beginTransaction()
                .add(
                    R.id.fl_container,
                    AddUAVEquipmentFragment.instance(id, isCanEdit),
                    TAG
                )
                .commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_equipment_container_layout
}
