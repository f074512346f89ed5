package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.PatrolLocalRepository

import org.kodein.di.TypeReference

/** Singleton scope type reference class.  */
class PatrolRecordListModulePatrolRecordListModuleSpecialInlinedSingletonClosure1x7 :
    TypeReference<PatrolLocalRepository>()
