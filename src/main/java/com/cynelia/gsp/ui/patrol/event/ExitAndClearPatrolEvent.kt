package com.cynelia.gsp.ui.patrol.event

/**
 * Des 退出并清除巡护中数据
 *
 */
class ExitAndClearPatrolEvent
