package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.PatrolLocalRepository

import org.kodein.di.TypeReference

/** Bind type reference class.  */
class PatrolRecordListModulePatrolRecordListModuleSpecialInlinedBindClosure1x7 :
    TypeReference<PatrolLocalRepository>()
