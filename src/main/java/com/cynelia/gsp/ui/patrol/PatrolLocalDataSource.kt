package com.cynelia.gsp.ui.patrol

import com.cynelia.gsp.db.SearchData
import com.cynelia.gsp.db.helper.SearchDataHelper
import com.cynelia.library.base.repository.ILocalDataSource

class PatrolLocalDataSource(private val searchDataHelper: SearchDataHelper) : ILocalDataSource {

    /**
     * 本地保存的（未上传的）巡查记录
     */
    fun getPatrolRecordList(): MutableList<SearchData> {
        return searchDataHelper.getAllSearchDatas().toMutableList()
    }
}
