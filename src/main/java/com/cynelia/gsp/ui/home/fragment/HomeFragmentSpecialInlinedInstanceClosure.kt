package com.cynelia.gsp.ui.home.fragment

import com.cynelia.gsp.ui.home.viewmodel.HomeViewModel
import org.kodein.di.TypeReference

/**
 * HomeViewModel在Kodein中的类型引用
 */
class HomeFragmentSpecialInlinedInstanceClosure : TypeReference<HomeViewModel>()
