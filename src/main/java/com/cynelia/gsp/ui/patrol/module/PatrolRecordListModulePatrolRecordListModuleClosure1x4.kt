/*
 * Builds a PatrolDataSource from the container's PatrolAPI, the first step in the chain from
 * PatrolAPI to PatrolDataSource to PatrolRepository.
 */
package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.PatrolDataSource

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** Factory object.  */
internal object PatrolRecordListModulePatrolRecordListModuleClosure1x4 :
    (NoArgSimpleBindingKodein<*>) -> PatrolDataSource {
    /**
     * The star-projected receiver lets this factory run in any context, not only a Fragment.
     */
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): PatrolDataSource = PatrolDataSource(
        receiver.dkodein.Instance(
            TT(PatrolDataSourceFactoryTypeRef()),
            null
        )
    )
}
