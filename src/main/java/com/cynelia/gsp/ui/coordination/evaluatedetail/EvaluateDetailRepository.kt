/*
 * Repository whose detail lookup is a suspending pass-through to the remote data source, which it
 * also hands to its base class.
 */
package com.cynelia.gsp.ui.coordination.evaluatedetail

import com.cynelia.library.base.repository.BaseRepositoryRemote

class EvaluateDetailRepository(
    private val remote: RemoteEvaluateDetailDataSource
) : BaseRepositoryRemote<RemoteEvaluateDetailDataSource>(remote) {

    suspend fun getDetail(data: Transmission) = remote.getDetailRemote(data)
}
