/*
 * Draws a grey translucent strip with one hour label for each timestamp in a list, plus a thin
 * white vertical bar at the current entry. setData replaces the list and redraws. startPlay posts
 * the runnable built in the second init block five seconds later. Each run moves position forward,
 * wraps to zero at the end of the list, passes the new position and its timestamp to onTick if it
 * has been assigned, redraws and posts itself again. stopPlay removes the pending run, and both
 * drawing steps use the same spacing, (width - 30) / (size - 1).
 */
package com.cynelia.gsp.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import java.text.SimpleDateFormat

class MapPlayView @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Formats a millisecond timestamp as its two-digit hour of day, so each label shows only the
     * hour.
     */
    private val sdf = SimpleDateFormat("HH")

    init {
        textPaint.color = Color.parseColor("#ffffff")
        textPaint.textSize = 24F
        bgPaint.alpha = 178
    }

    private var datas = arrayListOf<Long>()
    private var position = 0
    lateinit var onTick: ((position: Int, time: Long) -> Unit)


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawColor(Color.parseColor("#B3949494"))
        drawLine(canvas)
        drawTexts(canvas)
    }

    private fun drawLine(canvas: Canvas?) {
        if (datas.size == 0) {
            return
        }
        // This is integer division: a width of 330 with 11 entries gives a 30 px step, so the bar
        // for position 3 spans x 100 to 103.
        val xAsis = (width - 30) / (datas.size - 1)
        val rectF = RectF()
        rectF.left = 10 + position * xAsis.toFloat()
        rectF.right = 13 + position * xAsis.toFloat()
        rectF.top = 0F
        rectF.bottom = this@MapPlayView.width.toFloat()
        canvas?.drawRect(rectF, textPaint)
    }

    private fun drawTexts(canvas: Canvas?) {
        if (datas.size == 0) {
            return
        }
        val xAsis = (width - 30) / (datas.size - 1)
        for (i in 0..datas.size - 1) {
            // Labels start at each step's x with a baseline at 24 px, the same as the text size,
            // so they sit along the top edge.
            canvas?.drawText(sdf.format(datas.get(i)), i * xAsis.toFloat(), 24F, textPaint)
        }
    }

    fun setData(d: List<Long>) {
        datas.clear()
        datas.addAll(d)
        invalidate()
    }

    fun isEmptyData(): Boolean {
        return datas.isEmpty()
    }

    var isPlaying = false
        private set

    private lateinit var runnable: Runnable

    /**
     * The first advance comes five seconds after the call, not at once.
     */
    fun startPlay() {
        this.isPlaying = true
        handler.postDelayed(runnable, 5000)
    }

    fun stopPlay() {
        this.isPlaying = false
        handler.removeCallbacks(runnable)
    }

    init {
        // Advances to the next entry every 5 seconds, wrapping around at the end
        runnable = object : Runnable {
            override fun run() {
                position++
                if (position == datas.size) {
                    position = 0
                }
                // This check stops an uninitialized-property exception when no onTick handler has
                // been set.
                if (this@MapPlayView::onTick.isInitialized) {
                    onTick.invoke(position, datas.get(position))
                }
                invalidate()
                // The run reposts itself, so the cycle keeps going until stopPlay removes the
                // pending callback.
                postDelayed(runnable, 5000)
            }
        }
    }
}
