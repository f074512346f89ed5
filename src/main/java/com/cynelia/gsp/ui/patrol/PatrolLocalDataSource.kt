/*
 * Reads locally stored patrol records through SearchDataHelper and fills in their display date and
 * time range before returning them as a mutable list.
 */
package com.cynelia.gsp.ui.patrol

import com.cynelia.gsp.db.SearchData
import com.cynelia.gsp.db.helper.SearchDataHelper
import com.cynelia.gsp.utils.TimeUtil
import com.cynelia.library.base.repository.ILocalDataSource

class PatrolLocalDataSource(private val searchDataHelper: SearchDataHelper) : ILocalDataSource {

    /**
     * 本地保存的（未上传的）巡查记录，日期与时段由起止时间得出
     */
    fun getPatrolRecordList(): MutableList<SearchData> {
        return searchDataHelper.getAllSearchDatas().onEach {
            it.patrolDate = TimeUtil.millis2String(it.startTimeMills, "yyyy-MM-dd")
            // The date comes only from the start time. Example: a start at 09:05 and an end at
            // 10:30 on the same day give "09:05-10:30", and a patrol that crosses midnight still
            // shows its start date.
            it.patrolTimeInterval = TimeUtil.millis2String(it.startTimeMills, "HH:mm") + "-" +
                    TimeUtil.millis2String(it.endTimeMills, "HH:mm")
        }.toMutableList()
    }
}
