/*
 * Success callback for one file upload that appends a Pic of the item's file name and the returned
 * string to the shared list, which must already be set or the !! throws.
 */
package com.cynelia.gsp.ui.event.edit

import com.cynelia.gsp.data.Pic
import com.luck.picture.lib.entity.LocalMedia
import java.util.concurrent.atomic.AtomicReference

internal class EditEventViewModelUploadFileInlinedLetLambda2(
    private val item: LocalMedia,
    private val viewModel: EditEventViewModel,
    private val type: Int,
    private val urls: AtomicReference<MutableList<Pic>?>,
) : (String) -> Unit {
    override fun invoke(result: String) {
        urls.get()!!.add(
            Pic(
                item.fileName,
                result,
            ),
        )
    }
}
