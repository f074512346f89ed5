package com.cynelia.gsp.ui.patrol.event

/**
 * Des 退出之前保存数据
 *
 */
class ExitAndSavePatrolEvent(val method: () -> Unit)
