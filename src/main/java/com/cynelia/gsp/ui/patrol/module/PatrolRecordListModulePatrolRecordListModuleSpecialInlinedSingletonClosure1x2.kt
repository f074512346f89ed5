package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.viewmodel.PatrolRecordListUploadedViewModel

import org.kodein.di.TypeReference

/** Singleton scope type reference class.  */
class PatrolRecordListModulePatrolRecordListModuleSpecialInlinedSingletonClosure1x2 :
    TypeReference<PatrolRecordListUploadedViewModel>()
