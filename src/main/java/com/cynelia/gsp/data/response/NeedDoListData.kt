/*
 * Holds one to-do item and turns its 0/1 integer flags and dataType string into Boolean checks;
 * setIsRead changes the entry in place.
 */
package com.cynelia.gsp.data.response

data class NeedDoListData(
    var btnStatus: String,
    var createTime: String,
    var dataType: String,
    var detailsPage: Int,
    var gridCode: String,
    var id: Int,
    var isOversee: Int,
    var isTimeOut: Int,//0或者1  1超时 0
    var isRead: Int,// 0/1  红点，   已读为 1  , 未读为 0
    var name: String,
    var registrar: String,
    var subBtnStatus: String,
    var warnDescriptionList: List<String>
) {
    fun getIsTimeOut(): Boolean {
        // Only exactly 1 counts as timed out; 0 or any other value gives false.
        return isTimeOut == 1
    }

    fun getIsOversee(): Boolean {
        return isOversee == 1
    }

    fun getIsRead(): Boolean {
        return isRead == 1
    }

    fun setIsRead() {
        isRead = 1
    }

    fun isWarnType(): Boolean {
        // Exact, case-sensitive match, so "Warn" gives false.
        return dataType == "warn"
    }

    fun isEventType(): Boolean {
        return dataType == "event"
    }

    fun isTaskType(): Boolean {
        return dataType == "task"
    }

}
