/*
 * Custom view that paints coloured horizontal bands behind a chart, one for each interval of the
 * no2Value threshold list up to a y maximum, plus two-line date labels along the bottom. setData
 * stores the entries, takes the largest yValue, rounds it up to a threshold or a midpoint to get
 * yMax, then invalidates. onDraw then runs background, X axis, Y axis and line in that fixed
 * order. No bands are drawn until setData has made yMax nonzero.
 */
package com.cynelia.gsp.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View

import com.cynelia.gsp.data.LineData

import java.text.SimpleDateFormat

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var datas: List<LineData>? = null
    private var yMax = 0
    private val sdf = SimpleDateFormat("MM/dd-HH:mm")
    /**
     * Ascending thresholds that give both the band edges in drawBackground and the rounding steps
     * for yMax in setData; band i spans no2Value[i-1] to no2Value[i].
     */
    private val no2Value: List<Int> by lazy {
        object : ArrayList<Int>(6) {
            init {
                add(0)
                add(100)
                add(200)
                add(700)
                add(1200)
                add(2340)
            }
        }
    }

    init {
        textPaint.color = Color.BLACK
        textPaint.textSize = 25f
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawBackground(canvas)
        drawXAxis(canvas)
        drawYAxis(canvas)
        drawLine(canvas)
    }

    private fun drawLine(canvas: Canvas?) {

    }

    private fun drawBackground(canvas: Canvas?) {
        Log.v("dbg_chart", "width: " + width + " height: " + height)
        // The bottom 50 px are kept for the X labels, so a value v maps to y = height - v * height
        // / yMax, putting 0 on that line and yMax at the top.
        val height = height - 50f
        // yMax is 0 only before setData runs, since setData always leaves it at 50 or more;
        // returning here also keeps the division below from using zero.
        if (yMax == 0) return
        for (i in no2Value.indices) {
            if (i > 0) {
                // The first threshold above yMax has its band cut off at the top of the view, and
                // the loop ends. For yMax 150, i=1 draws 0–100 and i=2 fills from 100 to the top.
                if (no2Value[i] > yMax) {
                    val rect = RectF()
                    rect.left = 100f
                    rect.right = width - 100f
                    rect.top = 0f
                    rect.bottom = height - no2Value[i - 1].toFloat() * height / yMax
                    rectPaint.color = getColor(i)
                    Log.v("dbg_chart", i.toString() + " ----- " + rect.toShortString())
                    canvas?.drawRect(rect, rectPaint)
                    return
                } else {
                    val rect = RectF()
                    rect.left = 100f
                    rect.right = width - 100f
                    rect.top = height - no2Value[i].toFloat() * height / yMax
                    rect.bottom = height - no2Value[i - 1].toFloat() * height / yMax
                    rectPaint.color = getColor(i)
                    Log.v("dbg_chart", i.toString() + " ----- " + rect.toShortString())
                    canvas?.drawRect(rect, rectPaint)
                    // When every threshold fits under yMax (setData makes it at least 2440 then),
                    // the space above the last one gets the extra colour 6.
                    if (i == 5) {
                        val rect = RectF()
                        rect.left = 100f
                        rect.right = width - 100f
                        rect.top = 0f
                        rect.bottom = height - no2Value[i].toFloat() * height / yMax
                        rectPaint.color = getColor(i + 1)
                        canvas?.drawRect(rect, rectPaint)
                    }
                }
            }
        }
    }

    /**
     * Maps band index 1–6 to a colour ramp running from green through yellow, orange and red to
     * two dark reds; any other index gives 0, which is fully transparent.
     */
    private fun getColor(p: Int): Int {
        var color = 0
        if (p == 1) {
            color = Color.rgb(0, 228, 0)
        } else if (p == 2) {
            color = Color.rgb(255, 255, 0)
        } else if (p == 3) {
            color = Color.rgb(255, 126, 0)
        } else if (p == 4) {
            color = Color.rgb(255, 0, 0)
        } else if (p == 5) {
            color = Color.rgb(153, 0, 76)
        } else if (p == 6) {
            color = Color.rgb(126, 0, 35)
        }
        return color
    }

    private fun drawXAxis(canvas: Canvas?) {
        val start = 0L
        val end = 0L
        for (i in 1..6) {
            // Label i sits at x = 100 + (width - 200) / 5 * (i - 1), so labels 1 and 6 fall on the
            // band edges; a width of 1100 spaces them 180 px apart.
            val time = start + (end - start) / 6 * i
            val s = sdf.format(time)
            // The "MM/dd-HH:mm" pattern puts the date before the dash and the time after it, so
            // the date is drawn 30 px above the bottom and the time 5 px above it.
            val text = s.split("-")
            canvas?.drawText(text[0], 100 + (width.toFloat() - 200) / 5 * (i - 1) - getTextWidth(textPaint, text[0]) / 2, height.toFloat() - 30f, textPaint)
            canvas?.drawText(text[1], 100 + (width.toFloat() - 200) / 5 * (i - 1) - getTextWidth(textPaint, text[0]) / 2, height.toFloat() - 5f, textPaint)
        }
    }

    /**
     * Sums each character's advance rounded up, so the result can be a few pixels wider than the
     * drawn string; a null or empty string gives 0.
     */
    private fun getTextWidth(p: Paint, str: String?): Int {
        var iRet = 0
        if (str != null && str.isNotEmpty()) {
            val len = str.length
            val widths = FloatArray(len)
            p.getTextWidths(str, widths)
            for (j in 0..len - 1) {
                iRet += Math.ceil(widths[j].toDouble()).toInt()
            }
        }
        return iRet
    }

    private fun drawYAxis(canvas: Canvas?) {

    }

    /**
     * yMax is only raised here, never lowered, so it keeps the largest value it has held.
     */
    fun setData(dd: List<LineData>) {
        datas = dd
        for (data in dd) {
            if (yMax < data.yValue) yMax = data.yValue
        }
        for (i in no2Value.indices) {
            // Rounds yMax up to the midpoint of the first interval it falls below, or to that
            // interval's upper threshold if it is past the midpoint: 150 is not above (100+200)/2
            // and stays 150, while 160 becomes 200.
            if (i < no2Value.size - 1 && yMax < no2Value[i + 1]) {
                yMax = if (yMax > (no2Value[i] + no2Value[i + 1]) / 2) no2Value[i + 1] else (no2Value[i] + no2Value[i + 1]) / 2
                break;
            }
            // At or beyond the last threshold, one step of no2Value[1] is added, so 2400 becomes
            // 2500.
            if (i == no2Value.size - 1) {
                yMax = yMax + no2Value[1]
            }
        }

        // Schedules onDraw so the bands are laid out against the new yMax.
        invalidate()
    }
}
