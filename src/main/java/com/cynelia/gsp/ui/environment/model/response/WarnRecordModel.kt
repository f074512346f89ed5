package com.cynelia.gsp.ui.environment.model.response

/**
 * 预警记录实体类
 */
data class WarnRecordModel(
    var id: Int,//预警ID
    var belongArea: String,//所属区县
    var stationName: String,//站点名称
    var warnTime: String,//预警时间
    var warnType: String,//预警类别
    var warnDescriptionList: List<String>?,//预警描述
    var isRead: Boolean,//是否已读
    var latitude: Double,//站点纬度
    var longitude: Double,//站点经度
    var gridCode: String?,//所属网格编码
    var gridName: String?,//所属网格名称
    var gridEventId: String?,//关联事件ID
    var gridEventName: String,//事件名称
    var gridEventTypeCode: String,//事件类型编码
    var gridEventTypeName: String,//事件类型名称
) {
    // 是否选中（编辑状态）
    var isSelect: Boolean = false

    fun setIsRead() {
        isRead = true
    }
}
