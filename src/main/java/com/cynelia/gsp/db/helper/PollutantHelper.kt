/*
 * Holds every pollutant row in mData, loaded once when the singleton is built and reloaded after
 * each insert, which replaces any row with the same key inside a transaction.
 */
package com.cynelia.gsp.db.helper

import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.db.Pollutant
import com.cynelia.zhangzhou.db.greenDao.PollutantDao
import java.util.ArrayList

class PollutantHelper {

    private val mHelper: PollutantDao by lazy {
        GSPApplication.instance.daoSession.pollutantDao
    }

    var mData: List<Pollutant> = ArrayList<Pollutant>()

    fun inserAll(users: ArrayList<Pollutant>) {
        mHelper.insertOrReplaceInTx(users)
        queryAll()
    }

    fun insert(pollutant: Pollutant) {
        mHelper.insertOrReplaceInTx(pollutant)
        queryAll()
    }

    /**
     * Sits after mData's initialiser so the loaded list is not reset to empty.
     */
    init {
        queryAll()
    }

    fun queryAll() {
        mData = mHelper.queryBuilder()
            .list()
    }

    // True when the table holds any rows
    fun isEmpty(): Boolean {
        return mHelper.count() == 0L;
    }

    companion object {
        val instance: PollutantHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PollutantHelper()
        }
    }
}
