package com.cynelia.gsp.ui.task.edittask

private const val STEP_ONE = 1L
private const val STEP_TWO = 2L
private const val STEP_THREE = 3L
