/*
 * Lets the user drag out a rectangle with one finger and shows it as a red 2 px outline. A press
 * starts a fresh eight-float array holding the press point. Each move stores the current point and
 * fills in the other two corners. Lifting the finger passes the array to the listener set through
 * setListener. clear zeroes the array, so the outline collapses to nothing.
 */
package com.cynelia.gsp.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class MyHandleView @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(event)
    }

    // (axis[0],axis[1]) 点击时的位置，(axis[4],axis[5])移动过程中的位置, (axis[2],axis[3]) 这两个是画矩形所需的另外两个点
    private var axis = FloatArray(8)
    private val rectPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        rectPaint.color = Color.RED
        rectPaint.strokeWidth = 2F
        rectPaint.style = Paint.Style.STROKE
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new array on each press means an array already given to the listener is not
                // changed by the next gesture.
                axis = FloatArray(8)
                axis[0] = event.x
                axis[1] = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                axis[4] = event.x
                axis[5] = event.y
                // The corners run around the rectangle in order: a press at (10,20) moved to
                // (50,80) gives (10,20), (10,80), (50,80), (50,20).
                axis[2] = axis[0]
                axis[3] = axis[5]
                axis[6] = axis[4]
                axis[7] = axis[1]
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                // If the finger lifts with no move, indices 2 to 7 are still zero when the array
                // is passed on.
                mListener?.onFinishListener(axis)
            }
        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true
    }

    fun clear() {
        axis = FloatArray(8)
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (axis.size == 0) {
            return
        }
        val rect = RectF()
        rect.left = if (axis[0] > axis[4]) axis[4] else axis[0]
        rect.right = if (axis[0] < axis[4]) axis[4] else axis[0]
        rect.top = if (axis[1] > axis[5]) axis[1] else axis[5]
        rect.bottom = if (axis[1] < axis[5]) axis[1] else axis[5]
        canvas?.drawRect(rect, rectPaint)
    }

    private var mListener: OnMyHandleViewListener? = null

    fun setListener(listener: OnMyHandleViewListener) {
        mListener = listener
    }

    interface OnMyHandleViewListener {
        fun onFinishListener(t: FloatArray)
    }
}
