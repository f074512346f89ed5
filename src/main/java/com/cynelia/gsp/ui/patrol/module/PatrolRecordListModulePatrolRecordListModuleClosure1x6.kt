/*
 * Builds a PatrolLocalDataSource by wrapping the SearchDataHelper that the container supplies.
 */
package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.PatrolLocalDataSource

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** Factory object.  */
internal object PatrolRecordListModulePatrolRecordListModuleClosure1x6 :
    (NoArgSimpleBindingKodein<*>) -> PatrolLocalDataSource {
    /**
     * The SearchDataHelper is requested with a null tag, and the star-projected receiver means no
     * Fragment context is needed.
     */
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): PatrolLocalDataSource = PatrolLocalDataSource(
        receiver.dkodein.Instance(
            TT(PatrolLocalDataSourceFactoryTypeRef()),
            null
        )
    )
}
