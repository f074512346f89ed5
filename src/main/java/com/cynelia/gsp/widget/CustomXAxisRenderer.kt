/*
 * Replaces the chart library's X axis label drawing so a label containing "\n" is split and its
 * parts are drawn at the same x, stacked downward.
 */
package com.cynelia.gsp.widget

import android.graphics.Canvas

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * X axis renderer that draws multi-line labels, one line per "\n"-separated part.
 */
class CustomXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    override fun drawLabel(c: Canvas, formattedLabel: String, x: Float, y: Float, anchor: MPPointF, angleDegrees: Float) {
        val label = formattedLabel.split("\n")
        for (i in label.indices) {
            // Part i is drawn i text sizes below y, so in "a\nb" b sits one textSize lower; anchor
            // and rotation apply to each part separately.
            Utils.drawXAxisValue(c, label.get(i), x, y + mAxisLabelPaint.textSize * i, mAxisLabelPaint, anchor, angleDegrees);
        }


    }
}
