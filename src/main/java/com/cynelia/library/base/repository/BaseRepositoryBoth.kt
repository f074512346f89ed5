/*
 * Base class for repositories that use both a remote and a local data source.
 */
package com.cynelia.library.base.repository

open class BaseRepositoryBoth<T : IRemoteDataSource, R : ILocalDataSource>
(
        val remoteDataSource: T,
        val localDataSource: R
) : IRepository
