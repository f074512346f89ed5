/*
 * Serializable holder whose only state is a nullable LoginData, null until something assigns it.
 */
package com.cynelia.gsp

import com.cynelia.gsp.data.LoginData
import java.io.Serializable

//登陆用户信息缓存
class UserCache : Serializable {

    var loginData: LoginData? = null

}
