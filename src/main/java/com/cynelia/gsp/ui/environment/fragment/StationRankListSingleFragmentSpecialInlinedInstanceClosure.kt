/*
 * Subclassing Kodein's TypeReference keeps the StationRankListViewModel type at runtime for
 * dependency lookup.
 */
package com.cynelia.gsp.ui.environment.fragment

import com.cynelia.gsp.ui.environment.viewmodel.StationRankListViewModel

import org.kodein.di.TypeReference

class StationRankListSingleFragmentSpecialInlinedInstanceClosure : TypeReference<StationRankListViewModel>()
