/*
 * Holds the server addresses. SERVER_URL is taken from the gsp.server system property when it is
 * set and falls back to BASE_URL otherwise.
 */
package com.cynelia.gsp.network

class Request {
    companion object{
        const val BASE_URL_NC = "http://203.0.113.20:9102"

        const val BASE_URL_ZZ = "http://203.0.113.10:8012"

        const val BASE_URL = BASE_URL_ZZ

        /**
         * 实际访问的服务器：系统属性 gsp.server 可指向其他服务器（如本机的替身服务器），否则为 BASE_URL
         */
        val SERVER_URL: String = System.getProperty("gsp.server") ?: BASE_URL

        /**
         * These values are computed from SERVER_URL once, when the companion is initialised.
         */
        var BASE_CONFIG_URL = SERVER_URL

        var PROTOCOL_URL="$SERVER_URL/index.html"

        var PROTOCOL_POLICY_URL="$SERVER_URL/instructions.html"

    }


}
