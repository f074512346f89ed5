package com.cynelia.gsp.ui.patrol.event

/**
 * Des 退出当前巡护界面
 */
class FinishPatrolEvent
