/*
 * Login result in which only belongGrid and belongArea may be null.
 */
package com.cynelia.gsp.ui.login.model

data class LoginResponse(
    var permissionSet: ArrayList<String>,
    var isActivation: Int,
    var belongGrid: String?,
    var belongArea: String?,
    var operatorId: Long,
    var msgPushSwitch: String
)
