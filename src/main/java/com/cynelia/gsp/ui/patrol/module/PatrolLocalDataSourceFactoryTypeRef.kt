package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.db.helper.SearchDataHelper

import org.kodein.di.TypeReference

/** Factory type reference class.  */
class PatrolLocalDataSourceFactoryTypeRef : TypeReference<SearchDataHelper>()
