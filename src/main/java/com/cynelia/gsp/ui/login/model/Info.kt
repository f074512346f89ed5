/*
 * Serializable region record in which bounds, its inner lists, code and name may be null.
 */
package com.cynelia.gsp.ui.login.model

import java.io.Serializable

data class Info(
    var bounds: ArrayList<ArrayList<String>?>?,
    var code: String?,
    var name: String?
) : Serializable
