/*
 * Caches all sign records in mData, loaded when the lazily built singleton is first created and
 * reloaded after each insert made through it. isEmpty counts rows in the table rather than
 * checking the cached list.
 */
package com.cynelia.gsp.db.helper

import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.db.SignRecord

class SignHelper {
    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SignHelper() }

    }

    private val mHelper by lazy { GSPApplication.instance.daoSession.signRecordDao }
    var mData: List<SignRecord> = ArrayList()
    init {
        queryAll()
    }
    /**
     * Writes in one transaction, replacing rows with equal keys, then refreshes mData.
     */
    fun inserAll(users: ArrayList<SignRecord>){
        mHelper.insertOrReplaceInTx(users)
        queryAll()
    }

    fun insert(pollutant: SignRecord){
        mHelper.insertOrReplaceInTx(pollutant)
        queryAll()
    }

    fun queryAll(){
        mData = mHelper.queryBuilder().list()
    }

    fun isEmpty(): Boolean{
        return mHelper.count()==0L
    }

}
