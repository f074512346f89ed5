/*
 * Local repository over PatrolLocalDataSource, passed in under the parameter name
 * remoteDataSource.
 */
package com.cynelia.gsp.ui.patrol

import com.cynelia.library.base.repository.BaseRepositoryLocal

class PatrolLocalRepository(remoteDataSource: PatrolLocalDataSource) : BaseRepositoryLocal<PatrolLocalDataSource>(remoteDataSource)
