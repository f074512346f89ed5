package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.viewmodel.PatrolRecordListViewModel

import org.kodein.di.TypeReference

/** Bind type reference class.  */
class PatrolRecordListModulePatrolRecordListModuleSpecialInlinedBindClosure1x1 :
    TypeReference<PatrolRecordListViewModel>()
