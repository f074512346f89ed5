/*
 * Carries AchievementViewModel as a generic type token for Kodein lookups.
 */
package com.cynelia.gsp.ui.personal.fragment

import com.cynelia.gsp.ui.personal.viewmodel.AchievementViewModel
import org.kodein.di.TypeReference

class AchievementFragmentSpecialInlinedInstanceClosure : TypeReference<AchievementViewModel>()
