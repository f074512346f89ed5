/*
 * Saves and restores an EditEventData draft as Gson JSON in the shared "DEFAULT_VALUE" preferences
 * file, one entry for each user and patrol id pair. get treats a missing or blank string as "no
 * draft" and returns null. That is why clearData empties the entry by writing an empty string,
 * without removing the key.
 */
package com.cynelia.gsp.sp

import android.content.Context
import android.content.SharedPreferences

import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.ui.event.edit.EditEventData
import com.google.gson.Gson

class PatrolEventDataSp(context : Context, private val mPatrolId : String) :
        BaseSharePreference<EditEventData>(context){

    override fun createSharedPreferences(): SharedPreferences {
        return mContext.getSharedPreferences("DEFAULT_VALUE",
                Context.MODE_PRIVATE)
    }

    override fun getKey(): String {
        // Example: user 7 and patrol "A1" give the key "7_A1_patrol_event_save".
        return TempInfo.userId.toString() + "_" + mPatrolId + "_patrol_event_save"
    }

    override fun get(sharedPreferences: SharedPreferences?, key: String?): EditEventData? {
        val json = sharedPreferences?.getString(key, "")
        if (json.isNullOrBlank())
            return null
        // Only non-blank JSON reaches Gson, so a cleared entry never gets parsed.
        return Gson().fromJson(json, EditEventData::class.java)
    }

    override fun save(sharedPreferences: SharedPreferences?, key: String?, value: EditEventData?):
            Boolean {
        // commit writes synchronously and returns whether it succeeded. Gson turns a null draft
        // into the text "null".
        return sharedPreferences?.edit()?.putString(key, Gson().toJson(value))?.commit() ?:
        throw NullPointerException()
    }

    fun clearData() : Boolean {
        // Writes to the same key that get and save use, so a later get returns null.
        return mSharedPreferences?.edit()?.putString(key, "")?.commit() ?:
        throw NullPointerException()
    }
}
