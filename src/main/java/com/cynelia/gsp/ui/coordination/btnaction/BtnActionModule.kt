/*
 * Registers a Kodein module that binds the button-action view model, three dialogs and a photo
 * popup, each as a singleton scoped to a Fragment's lifecycle, so one instance exists per
 * fragment. The view model gets the coordination and upload APIs from the enclosing container,
 * which must bind them.
 */
package com.cynelia.gsp.ui.coordination.btnaction

import androidx.fragment.app.Fragment
import com.cynelia.gsp.network.api.CoordinationAPI
import com.cynelia.gsp.network.api.UploadFileAPI
import com.cynelia.gsp.widget.PhotoPopupWindow
import org.kodein.di.*
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.*

internal const val BTN_ACTION_MODULE = "BTN_ACTION_MODULE"

internal val btnActionModule = Kodein.Module(BTN_ACTION_MODULE) {
    bind<BtnActionViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton { BtnActionViewModel.initial(context, instance<CoordinationAPI>(), instance<UploadFileAPI>()) }
    bind<HandleDialog>() with scoped<Fragment>(AndroidLifecycleScope).singleton { HandleDialog(context) }
    bind<SingleActionDialog>() with scoped<Fragment>(AndroidLifecycleScope).singleton { SingleActionDialog(context) }
    bind<VerifyDialog>() with scoped<Fragment>(AndroidLifecycleScope).singleton { VerifyDialog(context) }
    // Here `context` is the scoping Fragment, so requireContext() throws if that fragment is not
    // attached when the popup is first resolved.
    bind<PhotoPopupWindow>() with scoped<Fragment>(AndroidLifecycleScope).singleton { PhotoPopupWindow(this.context.requireContext()) }
}
