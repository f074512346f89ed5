package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.PatrolDataSource

import org.kodein.di.TypeReference

/** Bind type reference class.  */
class PatrolRecordListModulePatrolRecordListModuleSpecialInlinedBindClosure1x4 :
    TypeReference<PatrolDataSource>()
