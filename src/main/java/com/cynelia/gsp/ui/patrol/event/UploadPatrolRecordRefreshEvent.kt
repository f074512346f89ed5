/*
 * Event carrying a patrol record id and its new upload status.
 */
package com.cynelia.gsp.ui.patrol.event

/**
 * 消息事件：刷新巡视记录的某次巡视上传状态
 */
class UploadPatrolRecordRefreshEvent(id:Long,uploadStatus:Int){
    val id = id
    val uploadStatus = uploadStatus
}
