/*
 * Defines the Kodein module for the patrol record list, named by its tag constant.
 */
package com.cynelia.gsp.ui.patrol.module

import org.kodein.di.Kodein

const val PATROL_RECORD_LIST_MODULE_TAG = "PATROL_RECORD_LIST_MODULE_TAG"
val patrolRecordListModule = Kodein.Module(
    PATROL_RECORD_LIST_MODULE_TAG,
    init = PatrolRecordListModulePatrolRecordListModuleClosure
)
