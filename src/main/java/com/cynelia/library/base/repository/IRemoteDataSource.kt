/*
 * Empty marker interface that bounds the repositories' remote data source types.
 */
package com.cynelia.library.base.repository

interface IRemoteDataSource
