/*
 * Caches incident records from a greenDAO DAO in three filtered lists: state wait, state finish,
 * and air-type rows whose PortPerson contains a fixed name. The lists stay empty until queryAll or
 * an insert runs, since no init block loads them. Each insert writes through insertOrReplaceInTx,
 * replacing rows with the same key, then requeries all three lists.
 */
package com.cynelia.gsp.db.helper

import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.db.IncidentData
import com.cynelia.zhangzhou.db.greenDao.IncidentDataDao
import java.util.ArrayList

class IncidentHelper {

    private val mHelper: IncidentDataDao by lazy {
        GSPApplication.instance.daoSession.incidentDataDao
    }

    var mUnHandleData: List<IncidentData> = ArrayList<IncidentData>()
    var mHandledData: List<IncidentData> = ArrayList<IncidentData>()
    var mAirData: List<IncidentData> = ArrayList<IncidentData>()

    fun inserAll(users: ArrayList<IncidentData>) {
        mHelper.insertOrReplaceInTx(users)
        queryAll()
    }

    fun insert(pollutant: IncidentData) {
        mHelper.insertOrReplaceInTx(pollutant)
        queryAll()
    }

    fun queryAll() {
        queryFinish()
        queryUnHandle()
        queryAir()
    }

    private fun queryUnHandle() {
        mUnHandleData = mHelper.queryBuilder()
            .where(
                IncidentDataDao.Properties.State.eq("wait")
            )
            .list()
    }

    /**
     * Both where conditions must hold; like with % on each side matches the name anywhere within
     * PortPerson.
     */
    private fun queryAir() {
        mAirData = mHelper.queryBuilder()
            .where(
                IncidentDataDao.Properties.Type.eq("air"),
                IncidentDataDao.Properties.PortPerson.like("%张三%")
            )
            .list()
    }

    private fun queryFinish() {
        mHandledData = mHelper.queryBuilder()
            .where(
                IncidentDataDao.Properties.State.eq("finish")
            )
            .list()
    }

    // True when the table holds any rows
    fun isEmpty(): Boolean {
        // Asks the table for its row count rather than checking the cached lists.
        return mHelper.count() == 0L;
    }

    companion object {
        val instance: IncidentHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            IncidentHelper()
        }
    }
}
