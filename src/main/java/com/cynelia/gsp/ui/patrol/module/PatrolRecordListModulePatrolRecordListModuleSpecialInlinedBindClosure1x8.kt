package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.db.helper.SearchDataHelper

import org.kodein.di.TypeReference

/** Bind type reference class.  */
class PatrolRecordListModulePatrolRecordListModuleSpecialInlinedBindClosure1x8 :
    TypeReference<SearchDataHelper>()
