/*
 * Passes every search query straight to the remote data source and returns its Results unchanged,
 * with no caching or local fallback.
 */
package com.cynelia.gsp.ui.coordination.search

import com.cynelia.library.base.Results
import com.cynelia.library.base.repository.BaseRepositoryRemote

class SearchRepository(private val remote: RemoteSearchDataSource) :
    BaseRepositoryRemote<RemoteSearchDataSource>(remote) {
    /**
     * get the search result
     */
    suspend fun search(search: Search): Results<SearchData> = remote.search(search)
}
