/*
 * Takes an upload's string result and appends a Pic, built from the media item's file name and
 * that result, to the shared list held in urls.
 */
package com.cynelia.gsp.ui.task.edittask

import com.cynelia.gsp.data.Pic
import com.luck.picture.lib.entity.LocalMedia
import java.util.concurrent.atomic.AtomicReference

internal class TaskViewModelUploadFileInlinedLetLambda2(
    private val item: LocalMedia,
    private val model: TaskViewModel,
    private val urls: AtomicReference<MutableList<Pic>?>,
) : (String) -> Unit {
    override fun invoke(result: String) {
        // urls must hold a list, or !! throws; each call appends one entry.
        urls.get()!!.add(Pic(item.fileName, result))
    }
}
