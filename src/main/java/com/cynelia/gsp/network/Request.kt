package com.cynelia.gsp.network

class Request {
    companion object{
        const val BASE_URL_NC = "http://203.0.113.20:9102"

        const val BASE_URL_ZZ = "http://203.0.113.10:8012"

        const val BASE_URL = BASE_URL_ZZ

        var BASE_CONFIG_URL = BASE_URL

        var PROTOCOL_URL="$BASE_URL/index.html"

        var PROTOCOL_POLICY_URL="$BASE_URL/instructions.html"

    }


}
