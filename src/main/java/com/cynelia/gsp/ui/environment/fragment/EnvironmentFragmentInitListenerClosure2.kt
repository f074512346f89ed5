/*
 * Click listener set as the header's share action; its onClick does nothing.
 */
package com.cynelia.gsp.ui.environment.fragment

import android.view.View

internal object EnvironmentFragmentInitListenerClosure2 : View.OnClickListener {
    override fun onClick(v: View?) {}
}
