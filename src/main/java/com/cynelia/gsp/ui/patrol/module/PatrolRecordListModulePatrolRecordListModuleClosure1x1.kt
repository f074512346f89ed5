/*
 * Builds a PatrolRecordListViewModel for a binding whose context is a Fragment, passing it the
 * PatrolRepository resolved from the container.
 */
package com.cynelia.gsp.ui.patrol.module

import androidx.fragment.app.Fragment

import com.cynelia.gsp.ui.patrol.viewmodel.PatrolRecordListViewModel

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** Factory object.  */
internal object PatrolRecordListModulePatrolRecordListModuleClosure1x1 :
    (NoArgSimpleBindingKodein<out Fragment>) -> PatrolRecordListViewModel {
    /**
     * The type reference stands for PatrolRepository, and the null tag selects its untagged
     * binding, which is looked up each time invoke runs.
     */
    override fun invoke(receiver: NoArgSimpleBindingKodein<out Fragment>): PatrolRecordListViewModel =
        PatrolRecordListViewModel(
            receiver.dkodein.Instance(
                TT(PatrolRecordListViewModelFactoryTypeRef()),
                null
            )
        )
}
