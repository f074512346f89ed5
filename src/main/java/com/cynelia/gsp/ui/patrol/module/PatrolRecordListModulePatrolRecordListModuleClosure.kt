package com.cynelia.gsp.ui.patrol.module

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.cynelia.gsp.db.helper.SearchDataHelper
import com.cynelia.gsp.ui.patrol.PatrolLocalDataSource
import com.cynelia.gsp.ui.patrol.PatrolLocalRepository
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

internal object PatrolRecordListModulePatrolRecordListModuleClosure : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {
        builder.apply {
            // One instance per lifecycle owner
            bind<Fragment>() with scoped(AndroidLifecycleScope.multiItem).singleton(creator = PatrolRecordListModulePatrolRecordListModuleClosure1x1)
            bind<Activity>() with scoped(AndroidLifecycleScope.multiItem).singleton(creator = PatrolRecordListModulePatrolRecordListModuleClosure1x2)
            bind<AppCompatActivity>() with scoped(AndroidLifecycleScope.multiItem).singleton(creator = PatrolRecordListModulePatrolRecordListModuleClosure1x3)
            bind<Context>() with singleton(creator = PatrolRecordListModulePatrolRecordListModuleClosure1x4)
            bind<Application>() with singleton(creator = PatrolRecordListModulePatrolRecordListModuleClosure1x5)
            bind<PatrolLocalDataSource>() with singleton(creator = PatrolRecordListModulePatrolRecordListModuleClosure1x6)
            bind<PatrolLocalRepository>() with singleton(creator = PatrolLocalRepositoryProvider)
            bind<SearchDataHelper>() with singleton(creator = SearchDataHelperProvider)
        }
    }

}
