/*
 * Shows a TaskDetailFragment for one TaskDetailModel inside a centered DialogPlus sized to its
 * content. show() adds the fragment to the fltPreview container through the activity's fragment
 * manager, then displays the dialog. The submit button does not close the dialog. It posts
 * ClosePreview(true) on the default EventBus, and a subscriber registered elsewhere reacts.
 * close() only dismisses the dialog.
 */
package com.cynelia.gsp.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.cynelia.gsp.R
import com.cynelia.gsp.event.ClosePreview
import com.cynelia.gsp.ui.task.taskdetail.TaskDetailFragment
import com.cynelia.gsp.ui.task.taskdetail.TaskDetailModel
import com.cynelia.gsp.utils.WindowUtils
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import org.greenrobot.eventbus.EventBus

class TaskPreviewDialog(private val context: FragmentActivity) {

    private val TAG = "TASK_PREVIEW"
    private var dialog: DialogPlus
    private lateinit var fltPreview: FrameLayout

    private lateinit var tvSubmit: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_task_preview, null)
        dialog = DialogPlus.newDialog(context).apply {
            setContentHolder(ViewHolder(view))
            setContentHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
            setContentWidth(LinearLayout.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setContentBackgroundResource(R.drawable.shape_search_bg)
        }.create()
        initView(view)
    }


    private fun initView(view: View) {
        fltPreview = view.findViewById(R.id.fltPreview)
        tvSubmit = view.findViewById(R.id.tvSubmit)
        // Fixes the preview height at 7/8 of the screen height, using integer arithmetic. For
        // example, 1920 px gives 1920 × 7 / 8 = 1680 px. The ConstraintLayout parameters assume
        // the container sits in a ConstraintLayout.
        fltPreview.layoutParams =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                WindowUtils.getScreenHeight(context) * 7 / 8
            )

        tvSubmit.setOnClickListener {
            EventBus.getDefault().post(ClosePreview(true))
        }

    }

    fun show(data: TaskDetailModel) {
        val ft = context.supportFragmentManager.beginTransaction()
        TaskDetailFragment().apply {
            arguments = Bundle()
            arguments.apply {
                // The fragment reads the model from the arguments under the key "data".
                this?.putParcelable("data", data)
            }
        }.let {
            // The commit is asynchronous, so the fragment attaches after this call returns.
            // Allowing state loss lets it run after the activity saved its state, but the add may
            // then be lost on restore.
            ft.add(R.id.fltPreview, it, TAG).commitAllowingStateLoss()
        }
        dialog.show()
    }

    fun close() {
        dialog.dismiss()
    }

}
