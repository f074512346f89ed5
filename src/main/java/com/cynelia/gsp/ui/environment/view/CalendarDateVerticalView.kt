/*
 * Draws one text string turned a quarter turn counterclockwise about the centre of the view.
 * setCalendarDate stores the text and asks for a redraw. onMeasure records the measured width and
 * height, and onDraw uses half of each as both the rotation pivot and the text anchor.
 */
package com.cynelia.gsp.ui.environment.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

class CalendarDateVerticalView : View {

    private var mTextPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mMonthDate: String? = null
    private var mWidth = 0
    private var mHeight = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Centre alignment makes the x passed to drawText the horizontal middle of the text, so
        // the label is centred on the pivot horizontally before rotation.
        mTextPaint.color = Color.BLACK
        mTextPaint.textAlign = Paint.Align.CENTER
        mTextPaint.textSize = 45f
    }

    fun setCalendarDate(monthDate: String) {
        mMonthDate = monthDate
        if (mMonthDate == null) {
            return
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        getTextWidthHeight(mMonthDate ?: "", mTextPaint)
        val rotate = -90f
        val dx = mWidth / 2f
        val dy = mHeight / 2f


        // The canvas is rotated by -90 degrees around the centre, the text is drawn, then the
        // canvas is rotated back by +90 so later drawing is unaffected; for example, a 100x300
        // view pivots at (50, 150).
        canvas?.rotate(rotate, dx, dy)
        canvas?.drawText(mMonthDate ?: "", dx, dy, mTextPaint)
        canvas?.rotate(-rotate, dx, dy)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // getSize takes the size from the spec whatever its mode, so these are the sizes offered
        // by the parent rather than the sizes super.onMeasure set.
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        mHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    private fun getTextWidthHeight(text: String, paint: Paint): FloatArray {
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        val w = rect.width().toFloat()
        val h = rect.height().toFloat()
        return floatArrayOf(w, h)
    }
}
