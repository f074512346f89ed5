package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.PatrolRepository

import org.kodein.di.TypeReference

/** Bind type reference class.  */
class PatrolRecordListModulePatrolRecordListModuleSpecialInlinedBindClosure1x5 :
    TypeReference<PatrolRepository>()
