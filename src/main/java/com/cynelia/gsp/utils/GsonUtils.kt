/*
 * Exposes the Gson bound in the application's Kodein container, looked up through the application
 * singleton.
 */
package com.cynelia.gsp.utils

import com.cynelia.gsp.application.GSPApplication
import com.google.gson.Gson
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

object GsonUtils : KodeinAware {
    override val kodein: Kodein
        get() = GSPApplication.instance.kodein
    val INSTANCE: Gson by instance<Gson>()
}
