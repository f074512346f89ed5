package com.cynelia.gsp.ui.home.event

/**
 * 由EventBus进行消息的传递
 */
class ToEnvironmentEvent
