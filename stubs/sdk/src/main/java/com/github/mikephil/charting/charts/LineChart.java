// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API as the app calls it): no registry serves it.
// LineChart: each data set drawn as a line through its entries (straight, or a horizontal Bezier curve),
// with circles at the entries if the set wants them.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            MPPointF prev = null;
            for (Entry e : set.getValues()) {
                // Every entry is placed against the left axis in this stub, whatever axis the set
                // would use; MPAndroidChart places each set by its own axis dependency.
                MPPointF p = getPosition(e, YAxis.AxisDependency.LEFT);
                if (prev == null) {
                    path.moveTo(p.x, p.y);
                } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float midX = (prev.x + p.x) / 2f;
                    path.cubicTo(midX, prev.y, midX, p.y, p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
                prev = p;
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            canvas.drawPath(path, mRenderPaint);
            if (set.isDrawCirclesEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    MPPointF p = getPosition(set.getEntryForIndex(i), YAxis.AxisDependency.LEFT);
                    mRenderPaint.setColor(set.getCircleColors().isEmpty() ? set.getColor()
                            : set.getCircleColors().get(i % set.getCircleColors().size()));
                    canvas.drawCircle(p.x, p.y, Utils.convertDpToPixel(set.getCircleRadius()), mRenderPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        // The hole is always white here; in MPAndroidChart its colour comes from
                        // setCircleHoleColor, with white only as the default.
                        mRenderPaint.setColor(Color.WHITE);
                        canvas.drawCircle(p.x, p.y, Utils.convertDpToPixel(set.getCircleRadius()) / 2f, mRenderPaint);
                    }
                }
            }
            drawValues(canvas, set);
        }
    }
}
