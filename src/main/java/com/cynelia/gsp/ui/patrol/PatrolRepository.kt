/*
 * Remote repository that wraps PatrolDataSource through BaseRepositoryRemote.
 */
package com.cynelia.gsp.ui.patrol

import com.cynelia.library.base.repository.BaseRepositoryRemote

class PatrolRepository(remoteDataSource: PatrolDataSource) : BaseRepositoryRemote<PatrolDataSource>(remoteDataSource)
