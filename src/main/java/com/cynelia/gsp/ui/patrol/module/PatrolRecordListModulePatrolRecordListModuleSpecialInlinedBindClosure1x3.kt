package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.viewmodel.PatrolRecordListUnUploadViewModel

import org.kodein.di.TypeReference

/** Bind type reference class.  */
class PatrolRecordListModulePatrolRecordListModuleSpecialInlinedBindClosure1x3 :
    TypeReference<PatrolRecordListUnUploadViewModel>()
