/*
 * Routing entry point with no content of its own. If the cached cookie or the cached user is
 * missing, it starts LoginActivity. Otherwise it opens the operator's GreenDao database, sets
 * TempInfo.userId, and starts MainActivity with any push payload. It finishes itself in both
 * cases.
 */
package com.cynelia.gsp.ui.activity

import android.content.Intent
import android.os.Bundle

import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.config.CacheConfig
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.ui.login.activity.LoginActivity
import com.cynelia.gsp.utils.ACache

class CheckActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkLogin()
    }

    private fun checkLogin() {
        val cookie = (ACache.get(GSPApplication.applicationCtx).getAsString(CacheConfig.CACHE_COOKIES))
        // An empty cookie counts as logged out, the same as a missing one.
        if (cookie.isNullOrEmpty() ||
                (ACache.get(GSPApplication.applicationCtx).getAsObject(CacheConfig.CACHE_USER)) == null) {
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            // BaseActivity.onCreate already loaded mUserCache from the same CACHE_USER entry, so a
            // cached user without loginData throws here.
            val operatorId = (mUserCache.loginData ?: throw NullPointerException()).operatorId
            // The database and TempInfo.userId are both set before MainActivity starts.
            GSPApplication.instance.initGreenDao(operatorId.toString())
            TempInfo.userId = operatorId

            val intent = Intent(this, MainActivity::class.java)
            // Forward the push payload this activity was started with
            if (this.intent != null && this.intent.extras != null && this.intent.extras!!.containsKey("push_extra")) {
                intent.putExtra("push_extra", this.intent.extras!!.getString("push_extra"))
            }
            startActivity(intent)
        }

        // Finishing takes this activity off the back stack, so pressing Back from the next screen
        // does not return here.
        finish()
    }
}
