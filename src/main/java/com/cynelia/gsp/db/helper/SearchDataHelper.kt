/*
 * Wraps the search-record DAO taken from the application's DAO session behind one shared instance.
 * Every method first checks that the DAO was obtained; if not, reads return an empty list and
 * writes do nothing. Records can be listed, inserted or replaced, and deleted either by matching
 * path or by primary key.
 */
package com.cynelia.gsp.db.helper

import android.text.TextUtils
import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.db.SearchData
import com.cynelia.zhangzhou.db.greenDao.SearchDataDao

class SearchDataHelper {

    private var mSearchDataDao: SearchDataDao? = null

    init {
        // The DAO stays null when the database session can't be obtained
        try {
            mSearchDataDao = GSPApplication.instance.daoSession.searchDataDao
        } catch (e: Exception) {
        }
    }

    companion object {

        /**
         * Created eagerly with the companion, so the DAO lookup in init runs once.
         */
        val instance = SearchDataHelper()
    }

    fun getAllSearchDatas(): List<SearchData> {
        if (null == mSearchDataDao) {
            return ArrayList()
        }
        return mSearchDataDao?.queryBuilder()!!.list()
    }

    fun insertOrUpdateSingleSearchData(data: SearchData?) {
        if (null == mSearchDataDao) {
            return
        }
        mSearchDataDao?.insertOrReplaceInTx(data)
    }

    fun deleteSingleSearchData(path: String?) {
        if (null == mSearchDataDao) {
            return
        }
        // Null or empty paths skip the query entirely.
        if (TextUtils.isEmpty(path)) {
            return
        }
        // unique() returns null when no row matches; more than one matching path makes greenDAO
        // throw.
        val data = mSearchDataDao?.queryBuilder()!!.where(SearchDataDao.Properties.Path.eq(path)).unique()
        if (null != data) {
            mSearchDataDao?.delete(data)
        }
    }

    fun deleteSingleSearchData(id: Long) {
        if (null == mSearchDataDao) {
            return
        }
        mSearchDataDao?.deleteByKey(id)
    }

}
