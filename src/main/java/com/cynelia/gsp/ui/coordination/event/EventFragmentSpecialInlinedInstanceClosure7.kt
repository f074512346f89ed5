package com.cynelia.gsp.ui.coordination.event

import com.cynelia.gsp.ui.coordination.btnaction.BtnActionViewModel

import org.kodein.di.TypeReference

/**
 * ViewModel 的泛型
 * */
class EventFragmentSpecialInlinedInstanceClosure7 : TypeReference<BtnActionViewModel>()
