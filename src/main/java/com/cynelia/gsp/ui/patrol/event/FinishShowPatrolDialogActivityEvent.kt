package com.cynelia.gsp.ui.patrol.event

/**
 * Des 关闭巡护弹框页面
 */
class FinishShowPatrolDialogActivityEvent
