package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.PatrolLocalDataSource

import org.kodein.di.TypeReference

/** Bind type reference class.  */
class PatrolRecordListModulePatrolRecordListModuleSpecialInlinedBindClosure1x6 :
    TypeReference<PatrolLocalDataSource>()
