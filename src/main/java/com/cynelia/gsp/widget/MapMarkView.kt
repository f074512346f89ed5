/*
 * Draws a map pin: a filled circle with a narrow triangle beneath it pointing down to the view's
 * bottom edge, both in the background colour, and text centred on the circle. The size is fixed in
 * the constructor from mRadius and mBottomCornerHeight. initData must run before the first draw,
 * because onDraw dereferences both paints with !!.
 */
package com.cynelia.gsp.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class MapMarkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var mRadius = 35
    private var mText: String? = null
    private var mBgPaint: Paint? = null
    private var mTextPaint: Paint? = null
    //底部角的高度
    private var mBottomCornerHeight = 13

    init {
        // With the defaults this gives 70 by 83 px: the circle's diameter plus room for the tip.
        layoutParams = ViewGroup.LayoutParams(mRadius * 2, mRadius * 2 + mBottomCornerHeight)

    }

    fun initData(text: String, textColor: Int, bgColor: Int) {
        this@MapMarkView.mText = text
        mBgPaint = Paint()
        mBgPaint?.isAntiAlias = true
        mBgPaint?.color = bgColor
        mTextPaint = Paint()
        mTextPaint?.isAntiAlias = true
        mTextPaint?.color = textColor
        mTextPaint?.textAlign = Paint.Align.CENTER
        mTextPaint?.let {
            // Text longer than three characters is drawn at 26 instead of 28; null or blank text
            // gets 28 but is never drawn.
            if (!mText.isNullOrBlank() && mText!!.length > 3) {
                it.textSize = 26f
            } else
                it.textSize = 28f
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            drawTopCircle(canvas)
            bottomCorner(canvas)
            drawText(canvas)
        }
        super.onDraw(canvas);
    }

    //绘制头部小圆
    private fun drawTopCircle(canvas: Canvas) {
        canvas.drawCircle(mRadius.toFloat(), mRadius.toFloat(), mRadius.toFloat(), mBgPaint!!)
    }

    //绘制底角
    private fun bottomCorner(canvas: Canvas) {
        val triPath = Path()
        val cornerWidth = 8
        // The tip is at the bottom centre. The 16 px base sits 23 px above the bottom, which is 60
        // with the default height, inside the circle whose lowest point is 70, so the two shapes
        // join without a gap.
        triPath.moveTo(mRadius.toFloat(), height.toFloat())
        triPath.lineTo(mRadius - cornerWidth.toFloat(), (height - mBottomCornerHeight - 10).toFloat())
        triPath.lineTo(mRadius + cornerWidth.toFloat(), (height - mBottomCornerHeight - 10).toFloat())
        triPath.close()
        canvas.drawPath(triPath, mBgPaint!!)
    }

    private fun drawText(canvas: Canvas) {
        if (TextUtils.isEmpty(mText)) return
        val fontMetrics = mTextPaint!!.fontMetrics
        // offset that vertically centres the text on the circle's centre
        val baseLineY = (fontMetrics.bottom - fontMetrics.top) / 2.0f - fontMetrics.bottom
        canvas.drawText(mText!!, mRadius.toFloat(), mRadius + baseLineY, mTextPaint!!)
    }
}
