package com.cynelia.gsp.ui.patrol.event

/**
 * Des 页面返回查看正在进行中的巡护
 *
 */
class LookPatrolIngEvent
