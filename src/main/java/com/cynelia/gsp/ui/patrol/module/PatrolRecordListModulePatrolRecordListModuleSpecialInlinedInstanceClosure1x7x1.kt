package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.PatrolLocalDataSource

import org.kodein.di.TypeReference

/** Lookup type reference class.  */
class PatrolRecordListModulePatrolRecordListModuleSpecialInlinedInstanceClosure1x7x1 :
    TypeReference<PatrolLocalDataSource>()
