/*
 * Builds a PatrolRepository from the container's PatrolDataSource, and two of the view model
 * factories then take this repository.
 */
package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.PatrolRepository

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** Factory object.  */
internal object PatrolRecordListModulePatrolRecordListModuleClosure1x5 :
    (NoArgSimpleBindingKodein<*>) -> PatrolRepository {
    /**
     * The untagged PatrolDataSource binding must be registered for this lookup to resolve.
     */
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): PatrolRepository = PatrolRepository(
        receiver.dkodein.Instance(
            TT(PatrolRepositoryFactoryTypeRef()),
            null
        )
    )
}
