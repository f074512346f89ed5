/*
 * Records one finished upload by appending a Pic of the item's file name and the returned string
 * to the shared list.
 */
package com.cynelia.gsp.ui.coordination.btnaction

import com.cynelia.gsp.data.Pic
import com.luck.picture.lib.entity.LocalMedia
import java.util.concurrent.atomic.AtomicReference

class BtnActionViewModelUploadFileInlinedLetLambda2(
    private val item: LocalMedia,
    private val viewModel: BtnActionViewModel,
    private val urls: AtomicReference<MutableList<Pic>?>
    ) : (String) -> Unit {
    override fun invoke(result: String) {
        // Throws if urls holds null.
        urls.get()!!.add(Pic(item.fileName, result))
    }
}
