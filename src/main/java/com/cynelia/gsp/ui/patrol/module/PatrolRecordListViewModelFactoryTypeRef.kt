package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.PatrolRepository

import org.kodein.di.TypeReference

/** Factory type reference class.  */
class PatrolRecordListViewModelFactoryTypeRef : TypeReference<PatrolRepository>()
