/*
 * Builds a CommonSelectDialog tied to the given MainActivity each time this function object is
 * invoked, and gives it a title and a listener. Choosing an item through the left callback starts
 * TaskActionActivity with that item's id as the "type" extra, while the right callback does
 * nothing.
 */
package com.cynelia.gsp.ui.activity

import android.content.Intent

import com.cynelia.gsp.dialog.CommonSelectDialog
import com.cynelia.gsp.dialog.CommonSelectData
import com.cynelia.gsp.ui.task.edittask.TaskActionActivity

internal class CommonSelectDialogInit(private val activity: MainActivity) : () -> CommonSelectDialog {

    override fun invoke(): CommonSelectDialog {
        return CommonSelectDialog(activity).apply {
            setTitle("分配任务")
            listener = object : CommonSelectDialog.OnListen {
                override fun left(item: CommonSelectData) {
                    val intent = Intent(activity, TaskActionActivity::class.java)
                    intent.putExtra("type",item.id )
                    activity.startActivity(intent)
                }

                override fun right() {

                }
            }
        }
    }
}
