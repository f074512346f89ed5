/*
 * Empty marker interface that bounds the repositories' local data source types.
 */
package com.cynelia.library.base.repository

interface ILocalDataSource
