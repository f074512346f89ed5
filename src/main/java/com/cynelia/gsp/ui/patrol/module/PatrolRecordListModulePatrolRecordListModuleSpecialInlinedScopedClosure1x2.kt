package com.cynelia.gsp.ui.patrol.module

import androidx.fragment.app.Fragment

import org.kodein.di.TypeReference

/** Fragment scope type reference class.  */
class PatrolRecordListModulePatrolRecordListModuleSpecialInlinedScopedClosure1x2 :
    TypeReference<Fragment>()
