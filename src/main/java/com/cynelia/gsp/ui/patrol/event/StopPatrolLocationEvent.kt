package com.cynelia.gsp.ui.patrol.event

/**
 * 停止巡查并关闭定位服务事件
 */
class StopPatrolLocationEvent()
