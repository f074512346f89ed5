package com.cynelia.gsp.ui.patrol.event

/**
 * 开始巡查事件
 */
class StartPatrolActionEvent
