/*
 * Explains two settings and sends the user to the system settings screen to change them. In
 * onCreate, one check per row sets its selected state, label and clickability. The location row
 * follows whether ACCESS_COARSE_LOCATION is granted, and the power row follows the flag stored by
 * LocationPowerPermissionDialogSp. Tapping the power row saves that flag as true before opening
 * settings, so the row shows as set the next time the screen is created.
 */
package com.cynelia.gsp.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView

import com.cynelia.gsp.R
import com.cynelia.gsp.sp.LocationPowerPermissionDialogSp
import com.cynelia.gsp.widget.header.CommonTitleBar

import permissions.dispatcher.PermissionUtils

class SearchSetExplainActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Static entry point, so a caller needs only a Context to open this screen.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, SearchSetExplainActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_set_explain_layout)
        findViewById<CommonTitleBar>(R.id.view_header).setClickListener {
            finish()
        }

        val tvTRxToSet = findViewById<TextView>(R.id.tv_location_to_set)
        val tvPowerToSet = findViewById<TextView>(R.id.tv_power_to_set)


        // The permission is checked only here in onCreate, so coming back from settings does not
        // refresh the rows until the activity is created again.
        val withPowerPermission = PermissionUtils.hasSelfPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        tvTRxToSet.isSelected = withPowerPermission


        tvTRxToSet.setText(if (withPowerPermission) R.string.label_set_ed else R.string.label_to_set)


        val withServerPermission = LocationPowerPermissionDialogSp(this).get()
        tvPowerToSet.isSelected = withServerPermission

        tvPowerToSet.setText(if (!withServerPermission) R.string.label_to_set else R.string.label_set_ed)


        tvTRxToSet.setOnClickListener(this)
        tvPowerToSet.setOnClickListener(this)

        // These assignments come after setOnClickListener because setting a listener makes a view
        // clickable again, and a row that is already set must stay unclickable.
        tvTRxToSet.isClickable = !withPowerPermission
        tvPowerToSet.isClickable = !withServerPermission


    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.tv_location_to_set -> {
                toSet()
            }
            R.id.tv_power_to_set -> {
                LocationPowerPermissionDialogSp(this).save(true)
                toSet()
            }
        }
    }

    private fun toSet() {
        val localIntent = Intent()
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // This opens the general system settings screen, not a page for either row.
        startActivity(Intent(Settings.ACTION_SETTINGS))

    }
}
