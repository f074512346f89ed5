package com.cynelia.gsp.ui.patrol.event

/**
 * Des 展示结束当前巡护的弹框
 *
 */
class ShowFinishPatrolConfirmDialogEvent
