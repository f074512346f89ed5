/*
 * A text view that fills a shape behind its text in the colour given by setColor, unless
 * isDrawBackground is false. The shape is the view's rectangle with the top-left and bottom-right
 * corners rounded and the other two corners square.
 */
package com.cynelia.gsp.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

class RCTextView @JvmOverloads constructor(context: Context,
                                           attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var Radius = 5F
    private val arcHeight = 10F

    var isDrawBackground = true
    fun setColor(@ColorInt color: Int) {
        linePaint.color = color
        invalidate()
    }

    init {
        linePaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas?) {
        // The background is drawn before super.onDraw so the text lands on top of it.
        drawBg(canvas!!)
        super.onDraw(canvas)
    }

    private fun drawBg(canvas: Canvas) {
        if (!isDrawBackground) {
            return
        }
        // The radius is a quarter of the width on every draw: at width 120 and height 80 it is 30,
        // so the arcs sit in boxes x 0..60, y 0..60 and x 60..120, y 20..80.
        Radius = width / 4.toFloat()
        val path = Path()
        path.moveTo(0F, Radius)
        // Sweeping from 180 to 270 degrees goes from the left edge up to the top edge, rounding
        // the top-left corner.
        path.arcTo(0F, 0F, 2 * Radius, 2 * Radius, 180F, 90F, false)
        path.lineTo(width.toFloat(), 0F)
        path.lineTo(width.toFloat(), height.toFloat() - Radius)
        // Sweeping from 0 to 90 degrees goes from the right edge down to the bottom edge, rounding
        // the bottom-right corner.
        path.arcTo(width.toFloat() - 2 * Radius, height.toFloat() - 2 * Radius, width.toFloat(),
                height.toFloat(), 0F, 90F, false)
        path.lineTo(0F, height.toFloat())
        path.close()
        canvas.drawPath(path, linePaint)
    }
}
