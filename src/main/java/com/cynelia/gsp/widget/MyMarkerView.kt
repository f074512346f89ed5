/*
 * A chart marker that shows the time for the highlighted entry above its y value. It finds the
 * time in mMap, keyed by the entry's x cut to an integer, and formats it as hour:minute. getOffset
 * centres the marker horizontally over the point and raises it by its full height.
 */
package com.cynelia.gsp.widget

import android.content.Context
import android.widget.TextView
import com.cynelia.gsp.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import java.math.BigDecimal
import java.text.SimpleDateFormat
import kotterknife.bindView

class MyMarkerView(context: Context, layoutResource: Int, private var mMap: Map<Int, Long>?) : MarkerView(context, layoutResource) {
    private val textView: TextView by bindView(R.id.text)
    private val sdf = SimpleDateFormat("HH:mm")

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        var y = e?.y ?: 0f
        // Values above 1 are rounded half-up to whole numbers, so 12.5 shows as "13", while 0.35
        // stays "0.35".
        var str = if (y > 1f) BigDecimal(y.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()
        else y.toString()
        // mMap must be non-null here, or the !! throws.
        textView.text = "${sdf.format(mMap!!.get(e?.x?.toInt()))}\n${str}"
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        return MPPointF(-(width / 2).toFloat(), -(height).toFloat())
    }

}
