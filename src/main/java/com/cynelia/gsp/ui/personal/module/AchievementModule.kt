/*
 * Declares a Kodein module that binds one AchievementViewModel per Fragment, built on first
 * request and dropped when that fragment's lifecycle ends.
 */
package com.cynelia.gsp.ui.personal.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.personal.viewmodel.AchievementViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val ACHIEVEMENT_MODULE_TAG = "ACHIEVEMENT_MODULE_TAG"

val achievementKodeinModule = Kodein.Module(
    name = ACHIEVEMENT_MODULE_TAG
) {
    bind<AchievementViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Here context is the requesting Fragment, and instance() resolves the second argument
        // from the container this module is imported into.
        AchievementViewModel.instance(
            context, instance()
        )
    }
}
