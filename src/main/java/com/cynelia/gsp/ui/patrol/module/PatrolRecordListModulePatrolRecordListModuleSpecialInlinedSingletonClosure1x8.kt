package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.db.helper.SearchDataHelper

import org.kodein.di.TypeReference

/** Singleton scope type reference class.  */
class PatrolRecordListModulePatrolRecordListModuleSpecialInlinedSingletonClosure1x8 :
    TypeReference<SearchDataHelper>()
