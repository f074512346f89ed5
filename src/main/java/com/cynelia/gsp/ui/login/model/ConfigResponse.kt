/*
 * Serializable configuration record in which every field except baseUrl may be null.
 */
package com.cynelia.gsp.ui.login.model

import java.io.Serializable

data class ConfigResponse(
    var baseUrl: String,
    var center: ArrayList<String?>?,
    var city: Info?,
    var province: Info?,
    var zoom: String?
) : Serializable
