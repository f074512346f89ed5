/*
 * Builds the PatrolLocalRepository for the container by resolving the PatrolLocalDataSource bound
 * in the same container and passing it to the constructor.
 */
package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.ui.patrol.PatrolLocalDataSource
import com.cynelia.gsp.ui.patrol.PatrolLocalRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object PatrolLocalRepositoryProvider : (NoArgSimpleBindingKodein<Any?>) -> PatrolLocalRepository {
    /**
     * Resolution happens when this creator runs, and it fails if no PatrolLocalDataSource binding
     * exists.
     */
    override fun invoke(bindingKodein: NoArgSimpleBindingKodein<Any?>): PatrolLocalRepository =
        PatrolLocalRepository(bindingKodein.instance<PatrolLocalDataSource>())
}
