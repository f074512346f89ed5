package com.cynelia.gsp.ui.equipment.fragment

private const val EXTRA_ID = "id"
private const val EXTRA_IS_CAN_EDIT = "isCanEdit"

private const val DIALOG_STATUS = 1
private const val DIALOG_OPERATOR = 2
