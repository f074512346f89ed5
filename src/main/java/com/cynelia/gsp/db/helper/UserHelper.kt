/*
 * Caches all user records in mUser, loaded when the lazily built singleton is first created and
 * reloaded after every write made through it. isEmpty counts rows in the table rather than
 * checking the cached list.
 */
package com.cynelia.gsp.db.helper

import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.db.UserData

class UserHelper {
    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { UserHelper() }

    }

    private val mHelper by lazy { GSPApplication.instance.daoSession.userDataDao }
    var mUser: List<UserData> = ArrayList()
    init {
        queryAll()
    }
    fun inserAll(users: ArrayList<UserData>){
        mHelper.insertOrReplaceInTx(users)
        queryAll()
    }

    fun insert(pollutant: UserData){
        mHelper.insertOrReplaceInTx(pollutant)
        queryAll()
    }

    /**
     * Writes the cached objects back, so edits made to entries of mUser are persisted before the
     * list is reloaded.
     */
    fun replaceAll(){
        mHelper.insertOrReplaceInTx(mUser)
        queryAll()
    }
    fun queryAll(){
        mUser = mHelper.queryBuilder().list()
    }

    fun isEmpty(): Boolean{
        return mHelper.count()==0L
    }

}
