/*
 * Wraps a plain Kotlin function as GridImageAdapter's add-picture listener and calls it on each
 * click.
 */
package com.cynelia.gsp.ui.sign.fragment

import com.cynelia.gsp.adapter.GridImageAdapter

internal class SignInFragmentSamComCyneliaGspAdapterGridImageAdapterOnAddPicClickListenerClosure0(private val function: () -> Unit) : GridImageAdapter.onAddPicClickListener {
    override fun onAddPicClick() {
        function()
    }
}
