package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.PatrolLocalDataSource

import org.kodein.di.TypeReference

/** Singleton scope type reference class.  */
class PatrolRecordListModulePatrolRecordListModuleSpecialInlinedSingletonClosure1x6 :
    TypeReference<PatrolLocalDataSource>()
