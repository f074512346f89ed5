/*
 * Draws a rose chart with one equal-angle sector per data entry. Each sector is split into
 * concentric bands, and each band's outer radius is the running total of that entry's positive
 * pollutant values divided by the entry's total. updateData copies the entries and invalidates the
 * view. onDraw then recomputes the geometry from the current width and paints the background rings
 * and axis, then the labelled sectors, then the scale ticks on top. All draw steps share the same
 * paints, so each one sets the color, size, alignment or stroke it needs before drawing.
 */
package com.cynelia.gsp.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.cynelia.gsp.data.PollutantDistributionData
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin

class RoseChart
@JvmOverloads
constructor(context: Context,attr: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attr, defStyleAttr) {

    // data
    private val mDatas = ArrayList<PollutantDistributionData>() // 数据
    private var radius = 0f // 扇形半径
    private var centerX = 0f // 中心X坐标
    private var centerY = 0f // 中心Y坐标
    // calculate sets this to 270, which is straight up on the canvas, where angles run clockwise
    // from the positive x axis.
    private var startAngle = 0f // 扇形开始角度
    // This gap is trimmed from both edges of every sector, so each sector sweeps rotateAngle minus
    // 8 degrees.
    private var spAngle = 4f // 扇形间隔角度

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rectPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val percentPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // 背景画笔
        backgroundPaint.color = Color.parseColor("#f0f0f0")
        backgroundPaint.style = Paint.Style.FILL
        // 横轴画笔
        percentPaint.color = Color.parseColor("#e1e1e1")
        percentPaint.style = Paint.Style.STROKE
        // 文本字体
        textPaint.color = Color.parseColor("#000000")
        textPaint.textSize = 25f
        textPaint.textAlign = Paint.Align.LEFT
        // 描述字体
        labelPaint.color = Color.parseColor("#000000")
        labelPaint.textSize = 35f
        labelPaint.textAlign = Paint.Align.LEFT
        // 扇形画笔
        rectPaint.color = Color.parseColor("#ff0000")
    }

    // The list itself is copied, so later changes to the caller's list do not show until the next
    // call. invalidate schedules onDraw.
    fun updateData(datas: List<PollutantDistributionData>) {
        mDatas.clear()
        mDatas.addAll(datas)
        invalidate()
    }

    // The keys match those that drawRect puts into rectDatas, and the values are the band colors.
    private val colors: Map<String, String> by lazy { mutableMapOf(
        "pm25" to "#d8ad9e",
        "pm10" to "#639f71",
        "so2" to "#007c2c",
        "co" to "#516bd5",
        "o3" to "#379db4",
        "no2" to "#b378a8"
    ).toMap() }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    // This runs on every draw, so the geometry follows the current width. The radius uses integer
    // division first: a width of 1080 gives 1080/14 = 77, then 385f, with centerX 540 and centerY
    // 690.
    private fun calculate() {
        startAngle = 270f
        centerX = width / 2f
        centerY = centerX + 150f
        radius = width / 14 * 5f
    }

    // The background is drawn first so the sectors cover it, and the ticks are drawn last so they
    // stay visible over the sectors.
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        calculate()
        drawBackground(canvas)
        drawRect(canvas)
        drawValue(canvas)
    }

    // Draws a legend of six colored 45px squares spaced (width - 80)/6 apart, each followed by
    // grey text whose baseline sits 5px above the square's bottom. The colors match the colors
    // map.
    private fun drawLabel(canvas: Canvas?) {
        val n = (width - 80) / 6
        for (i in 0..5) {
            var str = ""
            when (i) {
                0 -> {
                    labelPaint.color = Color.parseColor("#d8ad9e")
                    str = "PM2.5"
                }
                1 -> {
                    labelPaint.color = Color.parseColor("#639f71")
                    str = "PM10"
                }
                2 -> {
                    labelPaint.color = Color.parseColor("#007c2c")
                    str = "SO2"
                }
                3 -> {
                    labelPaint.color = Color.parseColor("#516bd5")
                    str = "CO"
                }
                4 -> {
                    labelPaint.color = Color.parseColor("#379db4")
                    str = "O3"
                }
                5 -> {
                    labelPaint.color = Color.parseColor("#b378a8")
                    str = "NO2"
                }
            }
            // 绘制矩形
            val rect = RectF()
            rect.left = 40f + (i * n)
            rect.right = 85f + (i * n)
            rect.top = 35f
            rect.bottom = 80f
            canvas?.drawRect(rect, labelPaint)

            // 绘制标题文字
            labelPaint.color = Color.parseColor("#999999")
            canvas?.drawText(str, 95f + (i * n), 80f - 5, labelPaint)
        }
    }

    // The ticks sit at fifths of the radius, and the radius stands for an entry's whole count, so
    // the labels 20 to 100 read as percentages. The +7 moves the 15px right-aligned text down to
    // sit level with its tick.
    private fun drawValue(canvas: Canvas?) {
        textPaint.textSize = 15f
        textPaint.textAlign = Paint.Align.RIGHT

        percentPaint.color = Color.parseColor("#b4b4b4")
        percentPaint.strokeWidth = 2f
        for (i in 1..5) {
            canvas?.drawLine(centerX - 10, centerY - radius / 5 * i, centerX, centerY - radius / 5 * i, percentPaint)
            canvas?.drawText("${i * 20}", centerX - 10, centerY - radius / 5 * i + 7, textPaint)
        }
    }

    // The five rings are placed at radius/5 steps, matching the tick positions in drawValue.
    private fun drawBackground(canvas: Canvas?) {
        // 绘制背景
        canvas?.drawCircle(centerX, centerY, radius, backgroundPaint)

        percentPaint.color = Color.parseColor("#e1e1e1")
        percentPaint.strokeWidth = 1f
        for (i in 1..5) {
            percentPaint.color = Color.parseColor("#e1e1e1")
            percentPaint.strokeWidth = 1f
            canvas?.drawCircle(centerX, centerY, radius / 5 * i, percentPaint)
        }

        // 绘制Y轴
        percentPaint.color = Color.parseColor("#b4b4b4")
        percentPaint.strokeWidth = 2f
        canvas?.drawLine(centerX, centerY, centerX, centerY - radius, percentPaint)
    }

    // With 6 entries, rotateAngle is 60. Entry 0 covers 210 to 270 degrees, draws from 214 for 52
    // degrees, and has its center label at 240.
    private fun drawRect(canvas: Canvas?) {
        if (mDatas.isEmpty()) return

        textPaint.textSize = 25f
        textPaint.textAlign = Paint.Align.LEFT

        val len = mDatas.size // 数据长度
        val rotateAngle = 360f / len // 旋转角度
        for (i in 0 until len) {
            // 扇形起始角度
            val sweepStart = (startAngle + i * rotateAngle - rotateAngle + spAngle) % 360
            // 中心角度
            val angle = (startAngle + i * rotateAngle - rotateAngle / 2) % 360

            // 绘制文字
            val x = centerX + radius * cos(Math.PI * angle / 180).toFloat()
            val y = centerY + radius * sin(Math.PI * angle / 180).toFloat()

            // Labels on the left half are right-aligned and labels on the right half are
            // left-aligned, so the text extends away from the circle. An exact bottom angle, such
            // as a single entry at 90, is centered and placed below the circle.
            if (angle > 90 && angle < 270) {
                textPaint.textAlign = Paint.Align.RIGHT
                canvas?.drawText(mDatas[i].name, x - 20, y + 10, textPaint)
            } else if (angle == 90f) {
                textPaint.textAlign = Paint.Align.CENTER
                canvas?.drawText(mDatas[i].name, x, y + 25, textPaint)
            } else {
                textPaint.textAlign = Paint.Align.LEFT
                canvas?.drawText(mDatas[i].name, x + 20, y + 10, textPaint)
            }

            // mutableMapOf keeps insertion order, so the bands always stack outward from the
            // center in the order pm25, pm10, so2, co, o3, no2. Non-positive values are left out.
            val rectDatas = mutableMapOf<String, Float>()
            var count = 0f

            if(mDatas[i].pm25 > 0) {
                rectDatas["pm25"] = mDatas[i].pm25
                count += mDatas[i].pm25
            }
            if(mDatas[i].pm10 > 0) {
                rectDatas["pm10"] = mDatas[i].pm10
                count += mDatas[i].pm10
            }
            if(mDatas[i].so2 > 0) {
                rectDatas["so2"] = mDatas[i].so2
                count += mDatas[i].so2
            }
            if(mDatas[i].co > 0) {
                rectDatas["co"] = mDatas[i].co
                count += mDatas[i].co
            }
            if(mDatas[i].o3 > 0) {
                rectDatas["o3"] = mDatas[i].o3
                count += mDatas[i].o3
            }
            if(mDatas[i].no2 > 0) {
                rectDatas["no2"] = mDatas[i].no2
                count += mDatas[i].no2
            }
            // empty adds to the total but gets no band, so it leaves the outer part of the sector
            // unfilled. For example, pm25 20, pm10 30 and empty 50 give a pm25 wedge out to 0.2R
            // and a pm10 band from 0.2R to 0.5R.
            if(mDatas[i].empty > 0) {
                count += mDatas[i].empty
            }

            // With no positive value there is nothing to scale by. The label has already been
            // drawn, but no bands are.
            if(count == 0f) continue

            val keys = rectDatas.keys.toList()

            for (j in keys.indices) {
                // 绘制扇形
                rectPaint.color = Color.parseColor(colors[keys[j]])
                val rect = RectF()

                if(j == 0) {
                    // The first band is a plain wedge from the center, so drawArc with useCenter
                    // set to true is enough.
                    val radiusNow = radius * (rectDatas[keys[j]]!!.toFloat() / count)
                    rect.set(centerX - radiusNow, centerY - radiusNow, centerX + radiusNow, centerY + radiusNow)
                    canvas?.drawArc(rect, sweepStart, rotateAngle - (spAngle * 2), true, rectPaint)
                } else {
                    // Later bands are annular sectors. The path runs along the inner arc, across
                    // to the outer arc at the end angle, back along the outer arc with a negative
                    // sweep, and then closes.
                    val path = Path()

                    var curr = 0f
                    var prev = 0f
                    // After this loop, curr is the sum of the values before j, which sets the
                    // inner radius, and prev is the sum up to and including j, which sets the
                    // outer radius.
                    for (k in 0..j) {
                        if(k < j) curr += rectDatas[keys[k]]!!.toFloat()
                        prev += rectDatas[keys[k]]!!.toFloat()
                    }
                    val currRadius = radius * (curr / count)
                    val prevRadius = radius * (prev / count)

                    rect.set(centerX - currRadius, centerY - currRadius, centerX + currRadius, centerY + currRadius)
                    path.moveTo(centerX + currRadius * cos(Math.PI * sweepStart / 180).toFloat(),
                        centerY + currRadius * sin(Math.PI * sweepStart / 180).toFloat())
                    path.arcTo(rect, sweepStart, rotateAngle - (spAngle * 2))
                    path.lineTo(centerX + prevRadius * cos(Math.PI * (sweepStart - spAngle * 2 + rotateAngle) / 180).toFloat(),
                        centerY + prevRadius * sin(Math.PI * (sweepStart - spAngle * 2 + rotateAngle) / 180).toFloat())
                    rect.set(centerX - prevRadius, centerY - prevRadius, centerX + prevRadius, centerY + prevRadius)
                    path.arcTo(rect, sweepStart - spAngle * 2 + rotateAngle, -rotateAngle + (spAngle * 2))
                    path.close()

                    canvas?.drawPath(path, rectPaint)
                }
            }
        }
    }

    // Adds up the rounded-up width of each character, so the result can be a little more than the
    // measured string width. It returns 0 for null or empty text.
    private fun getTextWidth(paint: Paint, str: String?): Int {
        var iRet = 0
        if (str != null && str.isNotEmpty()) {
            val len: Int = str.length
            val widths = FloatArray(len)
            paint.getTextWidths(str, widths)
            for (j in 0 until len) {
                iRet += ceil(widths[j].toDouble()).toInt()
            }
        }
        return iRet
    }

}
