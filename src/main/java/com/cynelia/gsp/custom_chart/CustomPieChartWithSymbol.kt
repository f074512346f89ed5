/*
 * Draws a pie chart whose slice names pass through SymbolUtil.getSymbolText. init switches the
 * base chart's entry labels off once, and the label setters are redirected to this class's own
 * flag and paint. After super.drawChart draws slices and values, drawChart works out each entry's
 * mid-angle and places its label at the end of the value line or at 65% of the radius.
 * drawSymbolText then draws the label centred at that point.
 */
package com.cynelia.gsp.custom_chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import com.cynelia.gsp.utils.SymbolUtil
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.utils.Utils
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * 饼图：扇区名称按污染物化学符号绘制（PM₂.₅、SO₂、NO₂、O₃ 的数字为下标）
 */
class CustomPieChartWithSymbol @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : PieChart(context, attrs, defStyle) {

    private var drawSymbolLabels = true
    /**
     * White at 13dp converted to pixels until the overridden setters change it.
     */
    private val labelPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = Utils.convertDpToPixel(13f)
    }

    /**
     * super is called because the override below would only set drawSymbolLabels, leaving the base
     * chart's plain labels on.
     */
    init {
        // 名称由本类绘制，饼图本身只画扇区与数值
        super.setDrawEntryLabels(false)
    }

    override fun setDrawEntryLabels(enabled: Boolean) {
        drawSymbolLabels = enabled
    }

    override fun setEntryLabelColor(color: Int) {
        labelPaint.color = color
    }

    /**
     * size is taken in dp, like labelPaint's default.
     */
    override fun setEntryLabelTextSize(size: Float) {
        labelPaint.textSize = Utils.convertDpToPixel(size)
    }

    override fun drawChart(canvas: Canvas) {
        super.drawChart(canvas)
        if (!drawSymbolLabels) {
            return
        }
        val set = data.dataSet ?: return
        val outside = set.xValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE
        // A value position outside the slice on either axis shrinks the pie, so either one reduces
        // the radius estimate.
        val withLines = outside || set.yValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE
        val content = viewPortHandler.contentRect
        var radius = min(content.width(), content.height()) / 2f
        if (withLines) {
            // E.g. a 600px content box with line parts 0.3 and 0.4 gives 300 / 1.7, about 176px.
            radius /= 1f + set.valueLinePart1Length + set.valueLinePart2Length
        }
        // Entries with a null label are skipped.
        for (i in 0 until set.entryCount) {
            val label = set.getEntryForIndex(i).label ?: continue
            // 扇区中线的角度（自12点方向顺时针）
            val start = if (i == 0) 0f else absoluteAngles[i - 1]
            // absoluteAngles holds each slice's running end angle and drawAngles its sweep; with
            // sweeps of 90 and 120 degrees, slice 1 gets 270 + 90 + 60 = 420, i.e. 150 degrees
            // clockwise from twelve o'clock.
            val angle = Math.toRadians((ROTATION_ANGLE + start + drawAngles[i] / 2f).toDouble())
            val x: Float
            val y: Float
            if (outside) {
                // 名称在引线末端
                val r = radius * (1f + set.valueLinePart1Length)
                val lineX = content.centerX() + cos(angle).toFloat() * r
                // The second line segment runs horizontally outward, right on the right half and
                // left otherwise, and the label is centred at its end.
                val side = if (lineX >= content.centerX()) 1f else -1f
                x = lineX + side * set.valueLinePart2Length * radius
                y = content.centerY() + sin(angle).toFloat() * r
            } else {
                x = content.centerX() + cos(angle).toFloat() * radius * 0.65f
                y = content.centerY() + sin(angle).toFloat() * radius * 0.65f
            }
            drawSymbolText(canvas, label, x, y)
        }
    }

    /**
     * 以 (x, y) 为基线中点绘制带下标的文字
     */
    private fun drawSymbolText(canvas: Canvas, label: String, x: Float, y: Float) {
        // Laid out with StaticLayout so any spans in the returned text are drawn with it.
        val text = SymbolUtil.getSymbolText(label)
        // The unwrapped width rounded up keeps the text on one line; coerceAtLeast keeps it at
        // least 1 for empty text.
        val width = ceil(Layout.getDesiredWidth(text, labelPaint)).toInt().coerceAtLeast(1)
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, labelPaint, width)
            .setIncludePad(false)
            .build()
        canvas.save()
        // E.g. a 40px-wide label at x 200 starts at 180, raised by the first baseline's offset
        // from the layout top.
        canvas.translate(x - width / 2f, y - layout.getLineBaseline(0))
        layout.draw(canvas)
        canvas.restore()
    }

    /**
     * Canvas angles run clockwise from three o'clock, so 270 points up.
     */
    companion object {
        // 与饼图一致：第一个扇区从12点方向开始
        private const val ROTATION_ANGLE = 270f
    }
}
