/*
 * Builds a PatrolRecordListUploadedViewModel for a binding whose context is a Fragment, passing it
 * the PatrolRepository resolved from the container.
 */
package com.cynelia.gsp.ui.patrol.module

import androidx.fragment.app.Fragment

import com.cynelia.gsp.ui.patrol.viewmodel.PatrolRecordListUploadedViewModel

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** Factory object.  */
internal object PatrolRecordListModulePatrolRecordListModuleClosure1x2 :
    (NoArgSimpleBindingKodein<out Fragment>) -> PatrolRecordListUploadedViewModel {
    /**
     * PatrolRecordListUploadedViewModelFactoryTypeRef also stands for PatrolRepository, so this
     * resolves the same untagged key as the record list view model factory.
     */
    override fun invoke(receiver: NoArgSimpleBindingKodein<out Fragment>): PatrolRecordListUploadedViewModel =
        PatrolRecordListUploadedViewModel(
            receiver.dkodein.Instance(
                TT(PatrolRecordListUploadedViewModelFactoryTypeRef()),
                null
            )
        )
}
