/*
 * A white vertical panel for choosing one of three time ranges (week, one month, three months),
 * then confirming or cancelling the choice. Tapping a row only marks it as pending in
 * mSelectTimeTypeTemp and updates the check marks. Confirm copies the pending value into
 * mSelectTimeType and reports it to the listener. Cancel restores the display to the last
 * confirmed range and then reports the cancel. mActionType records which button was pressed last,
 * so the host can use isClickNone to detect a dismissal without either button, and resetActionType
 * clears it.
 */
package com.cynelia.gsp.ui.patrol.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cynelia.gsp.R

class PatrolRecordListSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This is the last confirmed range and stays null until confirm is first pressed; the Temp
     * field holds the range currently shown as selected.
     */
    private var mSelectTimeType: Int? = null
    private var mSelectTimeTypeTemp: Int? = null
    private var mActionType: ActionType = ActionType.CLICK_NONE

    private var mListener: OnPatrolRecordListSelectListener? = null

    interface OnPatrolRecordListSelectListener {
        fun onSelectItem(timeType: Int?)
        fun onCancelClick()
    }

    init {
        // Clickable, so taps on empty parts of the panel are consumed here instead of reaching
        // views behind it.
        isClickable = true
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_patrol_record_listselect_layout, this)

        setBackgroundColor(Color.WHITE)
        orientation = VERTICAL

        findViewById<RelativeLayout>(R.id.rl_week).setOnClickListener {
            selectTime(TIME_TYPE_WEEK)
        }
        findViewById<RelativeLayout>(R.id.rl_one_month).setOnClickListener {
            selectTime(TIME_TYPE_ONE_MONTH)
        }
        findViewById<RelativeLayout>(R.id.rl_three_month).setOnClickListener {
            selectTime(TIME_TYPE_THREE_MONTH)
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mActionType = ActionType.CLICK_CANCEL
            if (mSelectTimeType != mSelectTimeTypeTemp) {
                selectTime(mSelectTimeType)
            }
            mListener?.onCancelClick()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            mActionType = ActionType.CLICK_CONFIRM
            // If no row has been tapped since start, this confirms null and reports null to the
            // listener.
            mSelectTimeType = mSelectTimeTypeTemp
            mListener?.onSelectItem(mSelectTimeType)
        }
    }

    fun setListener(listener: OnPatrolRecordListSelectListener) {
        mListener = listener
    }

    /**
     * A null value clears every row. For example, selectTime(1) marks only the one-month row as
     * selected and shows only its check image, while the other two rows are unselected and their
     * images are gone.
     */
    private fun selectTime(selectTime: Int?) {
        mSelectTimeTypeTemp = selectTime

        findViewById<RelativeLayout>(R.id.rl_week).isSelected = selectTime?.let {
            it == TIME_TYPE_WEEK
        } ?: false
        findViewById<ImageView>(R.id.iv_week).visibility = selectTime?.let {
            if (it == TIME_TYPE_WEEK) View.VISIBLE else View.GONE
        } ?: View.GONE
        findViewById<RelativeLayout>(R.id.rl_one_month).isSelected = selectTime?.let {
            it == TIME_TYPE_ONE_MONTH
        } ?: false
        findViewById<ImageView>(R.id.iv_one_month).visibility = selectTime?.let {
            if (it == TIME_TYPE_ONE_MONTH) View.VISIBLE else View.GONE
        } ?: View.GONE
        findViewById<RelativeLayout>(R.id.rl_three_month).isSelected = selectTime?.let {
            it == TIME_TYPE_THREE_MONTH
        } ?: false
        findViewById<ImageView>(R.id.iv_three_month).visibility = selectTime?.let {
            if (it == TIME_TYPE_THREE_MONTH) View.VISIBLE else View.GONE
        } ?: View.GONE
    }

    fun isClickNone(): Boolean {
        return (mActionType == ActionType.CLICK_NONE)
    }

    fun resetActionType() {
        mActionType = ActionType.CLICK_NONE
    }

    /**
     * Does the same revert as cancel, but leaves mActionType unchanged and does not call the
     * listener.
     */
    fun resetLastSelectItem() {
        if (mSelectTimeType != mSelectTimeTypeTemp) {
            selectTime(mSelectTimeType)
        }
    }

    companion object {
        private const val TIME_TYPE_WEEK = 0
        private const val TIME_TYPE_ONE_MONTH = 1
        private const val TIME_TYPE_THREE_MONTH = 2

        enum class ActionType {
            CLICK_CANCEL,
            CLICK_CONFIRM,
            CLICK_NONE
        }
    }
}
