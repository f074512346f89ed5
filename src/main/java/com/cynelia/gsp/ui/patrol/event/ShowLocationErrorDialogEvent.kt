/*
 * Event carrying a file path for the location-error prompt.
 */
package com.cynelia.gsp.ui.patrol.event

/**
 * 定位异常提示事件
 */
class ShowLocationErrorDialogEvent (filePath:String){
    val filePath = filePath
}
