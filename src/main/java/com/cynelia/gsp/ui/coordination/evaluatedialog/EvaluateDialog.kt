/*
 * Wraps a centered DialogPlus dialog that shows an item's counts and collects a score typed by the
 * user. The Fragment constructor inflates the layout, builds the dialog and binds every view, so
 * it must be used before show, setTitle, getData or close. show fills the labels, clears the score
 * box and stores the item's record id with the caller's type, start time and operator in data.
 * getData then returns a copy with the current score text. Confirm only calls listener.left, so
 * the caller decides when to call close, while cancel calls listener.right and dismisses.
 */
package com.cynelia.gsp.ui.coordination.evaluatedialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cynelia.gsp.R
import com.cynelia.gsp.data.ComprehensiveItem
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder

class EvaluateDialog() {
    /**
     * With no listener set, the buttons notify nobody, though cancel still dismisses.
     */
    private var listener: OnListen? = null

    fun setListener(listener: OnListen?) {
        this.listener = listener
    }

    private lateinit var dialog: DialogPlus
    private lateinit var btnConfirm: TextView
    private lateinit var btnCancel: TextView
    private lateinit var tvSign: TextView
    private lateinit var tvWarn: TextView
    private lateinit var tvTask: TextView
    private lateinit var tvScore: TextView
    private lateinit var tvEvent: TextView
    private lateinit var tvEventDone: TextView
    private lateinit var edtScore: TextView
    private lateinit var tvTitle: TextView


    private var data = EvaluateDialogData("", "", "", "", "")
    private var context: Fragment? = null


    /**
     * requireContext throws if the fragment is not attached, so construct this while the fragment
     * has a context.
     */
    constructor(context: Fragment) : this() {
        this.context = context
        println("constructor")

        val view = LayoutInflater.from(context.requireContext()).inflate(R.layout.dialog_evaluate, null)
        dialog = DialogPlus.newDialog(context.requireContext())
            .setContentHolder(ViewHolder(view))
            .setGravity(Gravity.CENTER)
            .setContentBackgroundResource(R.drawable.shape_search_bg)
            .create()

        initView(view)
    }

    public fun getData(): EvaluateDialogData {
        // The score is read at call time, so call this before the next show clears the box. For
        // example, typing 85 yields a copy with score "85" and the other fields from the last
        // show, while data.score itself stays untouched.
        return data.copy(score = edtScore.text.toString())
    }

    private fun initView(view: View) {
        btnConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        btnCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        tvSign = view.findViewById<TextView>(R.id.tv_sign)
        tvWarn = view.findViewById<TextView>(R.id.tv_fence)
        tvTask = view.findViewById<TextView>(R.id.tv_task)
        tvScore = view.findViewById<TextView>(R.id.tv_evaluation)
        tvEvent = view.findViewById<TextView>(R.id.tv_task_sign)
        tvEventDone = view.findViewById<TextView>(R.id.tv_task_finish)
        edtScore = view.findViewById<TextView>(R.id.edt_score)

        btnConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.left()
            }
        })

        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.right()
                dialog.dismiss()
            }
        })
    }

    public fun setTitle(s: String) {
        tvTitle.text = s
    }


    public fun show(item: ComprehensiveItem, type: String, startTime: String, operator: String) {
        tvSign.text = "签到数:${item.patrolNum}"
        tvWarn.text = "围栏告警:${item.fenceWarningNum}"
        tvTask.text = "任务分配:${item.taskDistributionNum}"
        tvScore.text = "任务评价:${item.taskEvaluationScore}"
        tvEvent.text = "事件登记:${item.eventRegisterNum}"
        tvEventDone.text = "事件办结:${item.eventArchivedNum}"
        // Cleared so that a reopened dialog does not keep the previous score.
        edtScore.text = ""
        data.recordId = item.recordId
        data.scorer = operator
        data.type = type
        data.startTime = startTime
        dialog.show()
    }

    public fun close() {
        dialog.dismiss()
    }


    interface OnListen {
        fun left()
        fun right()
    }
}
