/*
 * Base class for repositories that need no data source at all.
 */
package com.cynelia.library.base.repository

open class BaseRepositoryNothing : IRepository
