/*
 * Base class for repositories backed by a single local data source.
 */
package com.cynelia.library.base.repository

open class BaseRepositoryLocal<T : ILocalDataSource>(
        val remoteDataSource: T
) : IRepository
