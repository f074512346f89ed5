package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.PatrolLocalRepository

import org.kodein.di.TypeReference

/** Factory type reference class.  */
class PatrolRecordListUnUploadViewModelFactoryTypeRef : TypeReference<PatrolLocalRepository>()
