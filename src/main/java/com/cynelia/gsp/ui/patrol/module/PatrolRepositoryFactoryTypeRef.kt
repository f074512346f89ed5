package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.PatrolDataSource

import org.kodein.di.TypeReference

/** Factory type reference class.  */
class PatrolRepositoryFactoryTypeRef : TypeReference<PatrolDataSource>()
