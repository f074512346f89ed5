/*
 * Hosts one EditEventFragment and hands it the extras the screen was started with. The companion
 * launch methods write those extras into the Intent, and initFragment copies them into the
 * fragment's arguments, dropping blank ones, before adding the fragment once under a fixed tag.
 * The two launches from a fragment use startActivityForResult, so the result goes back to that
 * fragment with the given request code, while the launch from an activity expects no result.
 */
package com.cynelia.gsp.ui.event.edit

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cynelia.gsp.R
import com.cynelia.library.base.view.activity.BaseActivity

class EventActionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFragment()
    }

    private fun initFragment() {
        // After a configuration change or process restore the fragment manager already holds the
        // tagged fragment, so this check keeps a second copy from being added over it.
        if (supportFragmentManager.findFragmentByTag(
                TAG,
            ) == null
        ) {
            supportFragmentManager.beginTransaction().apply {
                add(
                    R.id.taskActionContainer,
                    EditEventFragment().apply {
                        arguments =
                            Bundle().apply {
                                // Only non-blank string extras are forwarded, so a missing
                                // argument key means the caller gave no value or a blank one.
                                val i = intent
                                var warnId = i.getStringExtra("warn_id")
                                if (!warnId.isNullOrBlank()) {
                                    putString("warn_id", warnId)
                                }
                                var eventName = i.getStringExtra("event_name")
                                if (!eventName.isNullOrBlank()) {
                                    putString("event_name", eventName)
                                }
                                var eventAddress = i.getStringExtra("event_address")
                                if (!eventAddress.isNullOrBlank()) {
                                    putString("event_address", eventAddress)
                                } else {
                                    val eventAddressLat = i.getDoubleExtra("event_address_lat", 0.0)
                                    val eventAddressLng = i.getDoubleExtra("event_address_lng", 0.0)
                                    putDouble("event_address_lat", eventAddressLat)
                                    putDouble("event_address_lng", eventAddressLng)
                                }
                                var typeCode = i.getStringExtra("type_code")
                                // The name is copied only alongside a non-blank code and may
                                // itself be null.
                                if (!typeCode.isNullOrBlank()) {
                                    putString("type_code", typeCode)
                                    putString("type_name", i.getStringExtra("type_name"))
                                }
                                var gridCode = i.getStringExtra("grid_code")
                                if (!gridCode.isNullOrBlank()) {
                                    putString("grid_code", gridCode)
                                    putString("grid_name", i.getStringExtra("grid_name"))
                                }
                                var patrolId = i.getStringExtra("patrol_id")
                                if (!patrolId.isNullOrBlank()) {
                                    putString("patrol_id", patrolId)
                                }
                                var eventId = i.getStringExtra("event_id")
                                // Unlike the other keys, event_id is always written, as null when
                                // the extra is absent.
                                putString("event_id", eventId)
                            }
                    },
                    TAG,
                )
                // Lets the commit go through even after the activity saved its state, at the cost
                // that this add can be lost if that saved state is restored.
                commitAllowingStateLoss()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_task_action

    companion object {
        /**
         * Used both to look up and to add the fragment, so the two calls must agree.
         */
        private const val TAG = "EVENT_ACTION"
        /**
         * Starts the screen for a patrol with only patrol_id set.
         */
        fun launch(
            fragment: Fragment,
            patrolId: String,
            requestCode: Int,
        ) {
            Intent(
                fragment.context,
                EventActionActivity::class.java,
            ).apply {
                putExtra("patrol_id", patrolId)
            }.let {
                fragment.startActivityForResult(it, requestCode)
            }
        }

        /**
         * Starts the screen from a warning with preset name, address, coordinates, type and grid;
         * a null grid code is later skipped by initFragment, and the given fragment is returned.
         */
        fun launch(
            fragment: Fragment,
            warnId: String,
            eventName: String,
            address: String,
            addressLat: Double,
            addressLng: Double,
            typeCode: String,
            typeName: String,
            gridCode: String?,
            gridName: String?,
            requestCode: Int,
        ): Fragment {
            Intent(
                fragment.context,
                EventActionActivity::class.java,
            ).apply {
                putExtra("warn_id", warnId)
                putExtra("event_name", eventName)
                putExtra("event_address", address)
                putExtra("event_address_lat", addressLat)
                putExtra("event_address_lng", addressLng)
                putExtra("type_code", typeCode)
                putExtra("type_name", typeName)
                putExtra("grid_code", gridCode)
                putExtra("grid_name", gridName)
            }.let {
                fragment.startActivityForResult(it, requestCode)
            }
            return fragment
        }

        /**
         * Starts the screen with only an event id set and no result expected.
         */
        fun launch(
            activity: FragmentActivity,
            eventId: String,
        ) {
            activity.startActivity(
                Intent(
                    activity,
                    EventActionActivity::class.java,
                ).also {
                    it.putExtra("event_id", eventId)
                },
            )
        }
    }
}
