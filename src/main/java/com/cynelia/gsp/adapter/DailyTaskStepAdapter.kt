/*
 * Shows each BreakDownTime as a time-range label beside an editable count, and writes typed text
 * back into that item's frequency. A TextWatcher is attached only while the EditText has focus. It
 * is stored in the view's tag, so convert can remove a watcher left over from an earlier item
 * before binding the row again.
 */
package com.cynelia.gsp.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.task.edittask.BreakDownTime
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DailyTaskStepAdapter (data: MutableList<BreakDownTime>) :
    BaseQuickAdapter<BreakDownTime, BaseViewHolder>(R.layout.time_list_item_layout, data) {

    /**
     * Holds the most recently created watcher and is shared across all rows; removal relies on the
     * copy in each EditText's tag instead.
     */
    private lateinit var textWatcher : TextWatcher
    override fun convert(helper: BaseViewHolder, item: BreakDownTime) {
        (helper.getView<EditText>(R.id.input_no).tag as? TextWatcher)?.let {
            helper.getView<EditText>(R.id.input_no).removeTextChangedListener(it)
            helper.getView<EditText>(R.id.input_no).tag = null
        }
        // Text is set while no watcher is attached, so binding alone never changes item.frequency.
        helper.setText(R.id.text, item.timeRange).setText(R.id.input_no, item.frequency)

        helper.getView<EditText>(R.id.input_no).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if (hasFocus) {
                    // The watcher captures this bind's item, so edits go to the step currently
                    // shown in the row.
                    textWatcher = object : TextWatcher {
                        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        }

                        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        }

                        override fun afterTextChanged(editable: Editable?) {
                            item.frequency = editable.toString()
                        }

                    }
                    helper.getView<TextView>(R.id.input_no).addTextChangedListener(textWatcher)
                    helper.getView<TextView>(R.id.input_no).tag = textWatcher
                } else {
                    (helper.getView<EditText>(R.id.input_no).tag as? TextWatcher)?.let {
                        helper.getView<EditText>(R.id.input_no).removeTextChangedListener(it)
                    }
                    // Clearing the tag on blur leaves nothing for the next bind to remove.
                    helper.getView<EditText>(R.id.input_no).tag = null
                }
            }
        }
        // A view that is already focused when rebound gets no focus-change event, so the listener
        // is invoked by hand to attach a watcher for the new item.
        helper.getView<EditText>(R.id.input_no).let { if (it.hasFocus()) it.onFocusChangeListener?.onFocusChange(it, true) }
    }
}
