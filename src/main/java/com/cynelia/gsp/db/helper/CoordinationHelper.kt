/*
 * Caches coordination records from a greenDAO DAO in two lists, loaded at construction and
 * reloaded after each insert. queryAll fills the full list and the pending-status list, both
 * newest update first, then posts CoordinationChangedEvent so subscribers reread them.
 */
package com.cynelia.gsp.db.helper

import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.db.Coordination
import com.cynelia.gsp.event.CoordinationChangedEvent
import com.cynelia.zhangzhou.db.greenDao.CoordinationDao
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class CoordinationHelper {

    private val mHelper: CoordinationDao by lazy {
        GSPApplication.instance.daoSession.coordinationDao
    }

    var mUnHandleData: List<Coordination> = ArrayList<Coordination>()
    var mAllData: List<Coordination> = ArrayList<Coordination>()

    fun inserAll(users: ArrayList<Coordination>) {
        mHelper.insertOrReplaceInTx(users)
        queryAll()
    }

    fun insert(pollutant: Coordination) {
        mHelper.insertOrReplaceInTx(pollutant)
        queryAll()
    }

    /**
     * Must stay below the list fields: initialisers run in declaration order, so placed earlier,
     * their empty-list initialisers would replace the loaded data.
     */
    init {
        queryAll()
    }

    fun queryAll() {
        queryFinish()
        queryUnHandle()
        // Posted only after both lists are reassigned, so handlers read the fresh data.
        EventBus.getDefault().post(CoordinationChangedEvent())
    }

    private fun queryUnHandle() {
        mUnHandleData = mHelper.queryBuilder()
            .where(
                CoordinationDao.Properties.Status.eq("待办理")
            )
            .orderDesc(CoordinationDao.Properties.UpdateTime)
            .list()
    }

    // Loads every record, most recently updated first
    private fun queryFinish() {
        mAllData = mHelper.queryBuilder()
            .orderDesc(CoordinationDao.Properties.UpdateTime)
            .list()
    }

    // True when the table holds any rows
    fun isEmpty(): Boolean {
        return mHelper.count() == 0L;
    }

    fun getById(ids: String): Coordination {
        // Searches the cached list, not the table; single throws when no record or more than one
        // record matches the id.
        return mAllData.single { it.id == ids }
    }

    companion object {
        val instance: CoordinationHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CoordinationHelper()
        }
    }
}
