/*
 * Caches pollutant sources split by IsFinish into an unfinished list (0) and a finished list (1).
 * Nothing loads them at construction, so callers run queryAll or an insert first. Both insert
 * paths write through insertOrReplaceInTx and then rerun the two queries directly, skipping
 * queryAll's log line.
 */
package com.cynelia.gsp.db.helper

import android.util.Log
import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.db.PollutantSource
import com.cynelia.zhangzhou.db.greenDao.PollutantSourceDao
import java.util.ArrayList

class PollutantSourceHelper {

    private val mHelper: PollutantSourceDao by lazy {
        GSPApplication.instance.daoSession.pollutantSourceDao
    }


    var mUnHandleData: List<PollutantSource> = ArrayList<PollutantSource>()
    var mFinishData: List<PollutantSource> = ArrayList<PollutantSource>()

    fun inserAll(users: ArrayList<PollutantSource>) {
        mHelper.insertOrReplaceInTx(users)
        queryFinish()
        queryUnHandle()
    }

    fun insert(pollutant: PollutantSource) {
        mHelper.insertOrReplaceInTx(pollutant)
        queryFinish()
        queryUnHandle()
    }

    fun queryAll() {
        queryFinish()
        queryUnHandle()
        Log.v("zhangsan66", "@@@@@".plus(mUnHandleData.size))
    }

     /**
      * Public, so a caller can refresh this list alone; rows whose IsFinish is neither 0 nor 1
      * land in neither list.
      */
     fun queryUnHandle() {
        mUnHandleData = mHelper.queryBuilder()
            .where(
                PollutantSourceDao.Properties.IsFinish.eq(0)
            )
            .list()
    }

    fun queryFinish() {
        mFinishData = mHelper.queryBuilder()
            .where(
                PollutantSourceDao.Properties.IsFinish.eq(1)
            )
            .list()
    }

    // True when the table holds any rows
    fun isEmpty(): Boolean {
        return mHelper.count() == 0L;
    }

    companion object {
        val instance: PollutantSourceHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PollutantSourceHelper()
        }
    }
}
