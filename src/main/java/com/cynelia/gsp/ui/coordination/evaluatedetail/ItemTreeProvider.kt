/*
 * Binds the body rows of the tree, view type 1. They show six counts, plus a score field and a
 * submit button that are hidden when btnStatus is "0". Text typed in the field is copied into the
 * bound item's givenScore by a TextWatcher that is attached only while the field has focus. Each
 * watcher is stored in the field's tag, so that a recycled view can detach the previous row's
 * watcher before it is bound again.
 */
package com.cynelia.gsp.ui.coordination.evaluatedetail

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.cynelia.gsp.R
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ItemTreeProvider : BaseNodeProvider() {
    /**
     * Shared by every row this provider binds. It holds the most recently created watcher, which
     * is the one removed when a field loses focus.
     */
    private lateinit var textWatcher: TextWatcher
    override val itemViewType: Int get() {
        return 1
    }

    override val layoutId: Int get() {
        return R.layout.item_evaluate_detail_body
    }

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        val item = data as EvaluateDetailBody
        helper.setText(R.id.tvSignNumber, "签到数:${item.sign}")
        helper.setText(R.id.tv_fence, "围栏告警:${item.warn}")
        helper.setText(R.id.tv_task, "任务分配:${item.task}")
        helper.setText(R.id.tv_evaluation, "任务评价:${item.score}")
        helper.setText(R.id.tv_task_sign, "事件登记:${item.event}")
        helper.setText(R.id.tv_task_finish, "事件办结:${item.eventDone}")
        helper.getView<EditText>(R.id.edt_score)?.apply {
            (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
            setText(item.givenScore)
            visibility = if (item.btnStatus == "0") View.GONE else View.VISIBLE
            onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        // A new watcher is created on each focus gain and is bound to this call's
                        // item.
                        textWatcher = object : TextWatcher {
                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {
                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                            }

                            override fun afterTextChanged(s: Editable?) {
                                item.givenScore = s.toString()
                            }
                        }.also {
                            // Stored in the tag so that the next bind of this view can find the
                            // watcher and remove it.
                            helper.getView<TextView>(R.id.edt_score)?.tag = it
                            helper.getView<TextView>(R.id.edt_score)?.addTextChangedListener(it)
                        }
                    } else helper.getView<EditText>(R.id.edt_score)
                        ?.removeTextChangedListener(textWatcher)
                }
            }
            // If the view is rebound while still focused, this runs the focus handler again so
            // that a watcher for the new item is attached.
            if (hasFocus()) onFocusChangeListener?.onFocusChange(this, true)
        }
        helper.getView<AppCompatTextView>(R.id.tvSubmit).visibility =
            if (item.btnStatus != "0") View.VISIBLE else View.GONE
    }

    /**
     * Clicks on body rows do nothing.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
    }
}
