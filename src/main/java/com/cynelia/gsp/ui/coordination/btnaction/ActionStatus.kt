package com.cynelia.gsp.ui.coordination.btnaction

/**
 * isSuccess => Determine if there is a problem or not
 * isRefreshList => in case of problem return false in success.If all is good return true to refresh list item
 * toastString => message to show to the user
 */
data class ActionStatus(var isSuccess:Boolean, var toastString: String,var isRefreshList:Boolean)
