/*
 * A Kodein TypeReference that captures StationHistoryViewModel as a generic type token.
 */
package com.cynelia.gsp.ui.environment.fragment

import com.cynelia.gsp.ui.environment.viewmodel.StationHistoryViewModel
import org.kodein.di.TypeReference

class StationHistoryFragmentSpecialInlinedInstanceClosure: TypeReference<StationHistoryViewModel>() { }
