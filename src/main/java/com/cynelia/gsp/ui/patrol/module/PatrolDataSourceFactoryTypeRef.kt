package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.PatrolAPI

import org.kodein.di.TypeReference

/** Factory type reference class.  */
class PatrolDataSourceFactoryTypeRef : TypeReference<PatrolAPI>()
