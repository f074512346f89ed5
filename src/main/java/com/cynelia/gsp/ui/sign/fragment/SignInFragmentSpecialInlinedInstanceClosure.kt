package com.cynelia.gsp.ui.sign.fragment

import com.cynelia.gsp.ui.sign.viewmodel.SignInViewModel
import org.kodein.di.TypeReference

// Type token used to resolve SignInViewModel from Kodein.
class SignInFragmentSpecialInlinedInstanceClosure : TypeReference<SignInViewModel>()
