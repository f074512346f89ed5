/*
 * Stores a single Boolean for each user in the private "DEFAULT_VALUE" preferences file through
 * the BaseSharePreference hooks. The key is built from TempInfo.userId, a missing entry reads as
 * false, and writes are committed synchronously.
 */
package com.cynelia.gsp.sp

import android.content.Context
import android.content.SharedPreferences

import com.cynelia.gsp.config.TempInfo

class LocationPowerPermissionDialogSp(context: Context) : BaseSharePreference<Boolean>(context){

    override fun createSharedPreferences(): SharedPreferences {
        return mContext.getSharedPreferences("DEFAULT_VALUE",
                Context.MODE_PRIVATE)
    }

    override fun getKey(): String {
        return TempInfo.userId.toString() + "_cache_update_location_set_power"
    }

    override fun get(sharedPreferences: SharedPreferences?, key: String?): Boolean {
        return sharedPreferences?.getBoolean(key, false) ?: false
    }

    override fun save(sharedPreferences: SharedPreferences?, key: String?, value:
    Boolean?): Boolean {
        // A null value is saved as true. If there is no SharedPreferences, this throws
        // NullPointerException instead of returning false.
        return sharedPreferences?.edit()?.putBoolean(key, value ?: true)?.commit() ?:
        throw NullPointerException()
    }
}
