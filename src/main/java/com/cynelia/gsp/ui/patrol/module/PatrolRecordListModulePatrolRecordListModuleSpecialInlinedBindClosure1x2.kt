package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.viewmodel.PatrolRecordListUploadedViewModel

import org.kodein.di.TypeReference

/** Bind type reference class.  */
class PatrolRecordListModulePatrolRecordListModuleSpecialInlinedBindClosure1x2 :
    TypeReference<PatrolRecordListUploadedViewModel>()
