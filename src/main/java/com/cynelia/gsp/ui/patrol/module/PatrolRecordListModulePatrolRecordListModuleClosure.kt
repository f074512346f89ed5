/*
 * Registers the patrol record list bindings on a Kodein builder. Three view models are scoped to
 * the Fragment that retrieves them. The patrol data sources, the repositories and SearchDataHelper
 * are singletons for the whole container. A singleton's creator runs on first retrieval rather
 * than at registration, so bindings may depend on each other whatever their order;
 * PatrolLocalRepositoryProvider, for example, needs the PatrolLocalDataSource binding.
 */
package com.cynelia.gsp.ui.patrol.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.db.helper.SearchDataHelper
import com.cynelia.gsp.ui.patrol.PatrolDataSource
import com.cynelia.gsp.ui.patrol.PatrolLocalDataSource
import com.cynelia.gsp.ui.patrol.PatrolLocalRepository
import com.cynelia.gsp.ui.patrol.PatrolRepository
import com.cynelia.gsp.ui.patrol.viewmodel.PatrolRecordListUnUploadViewModel
import com.cynelia.gsp.ui.patrol.viewmodel.PatrolRecordListUploadedViewModel
import com.cynelia.gsp.ui.patrol.viewmodel.PatrolRecordListViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

internal object PatrolRecordListModulePatrolRecordListModuleClosure : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {
        // Binding the same type twice in this builder raises an override error unless overriding
        // is allowed.
        builder.apply {
            // One instance per lifecycle owner
            bind<PatrolRecordListViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton(creator = PatrolRecordListModulePatrolRecordListModuleClosure1x1)
            // Each type has its own scoped entry, so a Fragment that asks for all three view
            // models holds three separate instances, released when its lifecycle is destroyed.
            bind<PatrolRecordListUploadedViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton(creator = PatrolRecordListModulePatrolRecordListModuleClosure1x2)
            bind<PatrolRecordListUnUploadViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton(creator = PatrolRecordListModulePatrolRecordListModuleClosure1x3)
            // These unscoped singletons live as long as the container and are shared by every
            // retrieval, across all Fragments.
            bind<PatrolDataSource>() with singleton(creator = PatrolRecordListModulePatrolRecordListModuleClosure1x4)
            bind<PatrolRepository>() with singleton(creator = PatrolRecordListModulePatrolRecordListModuleClosure1x5)
            bind<PatrolLocalDataSource>() with singleton(creator = PatrolRecordListModulePatrolRecordListModuleClosure1x6)
            // When first requested, this creator looks up PatrolLocalDataSource from the binding
            // above.
            bind<PatrolLocalRepository>() with singleton(creator = PatrolLocalRepositoryProvider)
            bind<SearchDataHelper>() with singleton(creator = SearchDataHelperProvider)
        }
    }

}
