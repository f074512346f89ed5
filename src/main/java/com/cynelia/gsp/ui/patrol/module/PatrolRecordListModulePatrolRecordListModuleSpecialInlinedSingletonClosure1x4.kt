package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.PatrolDataSource

import org.kodein.di.TypeReference

/** Singleton scope type reference class.  */
class PatrolRecordListModulePatrolRecordListModuleSpecialInlinedSingletonClosure1x4 :
    TypeReference<PatrolDataSource>()
