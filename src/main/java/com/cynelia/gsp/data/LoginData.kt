/*
 * Serializable holder for the signed-in user: the id starts at 0, the nullable fields start null
 * and the other strings start empty.
 */
package com.cynelia.gsp.data

import java.io.Serializable

/**
 * 登录用户信息
 */
class LoginData : Serializable {
    var operatorId: Long = 0
    var loginName: String? = null
    var password: String? = null
    var operatorName: String = ""
    var phone: String = ""
    var department: String = ""
    var belongArea: String? = null
    var belongAreaLevel: Int? = null
    var belongGrid: String? = null
}
