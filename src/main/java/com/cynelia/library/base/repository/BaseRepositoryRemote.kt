/*
 * Base class for repositories backed by a single remote data source.
 */
package com.cynelia.library.base.repository

open class BaseRepositoryRemote<T : IRemoteDataSource>(
        val remoteDataSource: T
) : IRepository
