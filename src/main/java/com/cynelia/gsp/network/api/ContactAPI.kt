/*
 * Declares one Retrofit endpoint that fetches the contact list for an operator id and emits it
 * through an RxJava Observable.
 */
package com.cynelia.gsp.network.api

import com.cynelia.gsp.data.ContactData
import com.cynelia.gsp.network.Response

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Path

interface ContactAPI {
    /**
     *@description	  :	获取联系人列表
     */
    @GET("/app-api/address-book/linkman-list/{operatorId}")
    fun getContactList(@Path("operatorId") operatorId: String): Observable<Response<ArrayList<ContactData>>>
}
