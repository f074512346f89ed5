/*
 * Event carrying a file path and distance for the don't-save-data prompt.
 */
package com.cynelia.gsp.ui.patrol.event

/**
 * 不保存本次数据提示事件
 */
class ShowNoSaveDataDialogEvent(filePath:String,distance:Double){
    val filePath = filePath
    val distance = distance
}
