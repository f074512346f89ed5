/*
 * Pairs one process step and its time with its handling records; isSingle defaults to false.
 */
package com.cynelia.gsp.ui.task.taskdetail

data class PersonHandleDetail(var process: String?, var processingTime: String?,
                              var handlingRecords: List<HandleRecord>, var isSingle: Boolean = false
)
