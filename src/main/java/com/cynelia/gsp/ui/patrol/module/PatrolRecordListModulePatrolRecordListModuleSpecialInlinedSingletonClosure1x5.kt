package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.PatrolRepository

import org.kodein.di.TypeReference

/** Singleton scope type reference class.  */
class PatrolRecordListModulePatrolRecordListModuleSpecialInlinedSingletonClosure1x5 :
    TypeReference<PatrolRepository>()
