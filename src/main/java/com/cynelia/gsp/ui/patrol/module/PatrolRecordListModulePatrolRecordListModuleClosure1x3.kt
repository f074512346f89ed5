/*
 * Builds a PatrolRecordListUnUploadViewModel for a binding whose context is a Fragment, from the
 * container's PatrolLocalRepository.
 */
package com.cynelia.gsp.ui.patrol.module

import androidx.fragment.app.Fragment

import com.cynelia.gsp.ui.patrol.viewmodel.PatrolRecordListUnUploadViewModel

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** Factory object.  */
internal object PatrolRecordListModulePatrolRecordListModuleClosure1x3 :
    (NoArgSimpleBindingKodein<out Fragment>) -> PatrolRecordListUnUploadViewModel {
    /**
     * Unlike the other two view model factories, this one depends on PatrolLocalRepository rather
     * than PatrolRepository, and the null tag picks the untagged binding.
     */
    override fun invoke(receiver: NoArgSimpleBindingKodein<out Fragment>): PatrolRecordListUnUploadViewModel =
        PatrolRecordListUnUploadViewModel(
            receiver.dkodein.Instance(
                TT(PatrolRecordListUnUploadViewModelFactoryTypeRef()),
                null
            )
        )
}
