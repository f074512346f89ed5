/*
 * Draws a horizontal bar chart in which each y label names a row of stacked coloured segments,
 * with tick labels along a bottom x axis, and shows a tip when a row is tapped. Callers need to
 * call setXLabel and setXMaxValue first, then setYLabel, then setValues, after the view has a
 * size; setYLabel rescales the bar height to the view height, and setValues turns each segment's
 * value into pixel coordinates. setValues stores those coordinates on the data objects and keeps
 * each row's full rectangle in barXYValues. onDraw paints the axes, the bars and an outline around
 * the selected row; the row rectangles also drive the tap hit test. A tap sets selectKey, and
 * onDraw clears it and schedules a redraw two seconds later, so the outline disappears on its own.
 */
package com.cynelia.gsp.ui.home.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.cynelia.gsp.R
import com.cynelia.gsp.data.MyHorizontalBarData
import com.cynelia.gsp.utils.ToastUtil

/**
 * 水平直方图，支持手动标点展示
 * 注意：最大值的选择，在类中依赖x轴的大小刻度进行展示，可能会存在大小刻度不均匀的问题
 * @constructor
 *
 * @param context 上下文
 * @param attrs view属性
 * @param defStyleAttr 属性风格
 */
class MyHorizontalBarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val linePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)  //线条画笔
    private val barPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)   //条形区域画笔
    private val xLabelPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)  //x坐标文字画笔
    private val yLabelPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG) //y坐标文字画笔
    private val selectPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)  //选择画笔

    /**
     * setValues writes pixel coordinates back into these data objects, and only keys that also
     * appear in yLabels are laid out or drawn.
     */
    private var values: Map<String, List<MyHorizontalBarData>>? = null   //数据源key代表y轴值，value代表对应的条形数据
    private var xLabels: List<String>? = null   //x轴大刻度展示值，注意：要大小一致
    private var yLabels: List<String>? = null   //y轴要展示的值
    private var xMaxValue: Int = 0              //x轴刻度最大值，必须与values中的值是同一单位，才能保证不出现问题
    /**
     * Keyed by y label, each array holds left, top, right and bottom of the whole stacked row,
     * from the y axis to the end of the last segment; it is used for tap hit tests and the
     * selection outline.
     */
    private var barXYValues: MutableMap<String, FloatArray>? = null //条形区域大小左上右下

    private var downX: Float = 0f //手指点击下的x坐标值
    private var downY: Float = 0f //手指点击下的y坐标值
    private var selectKey: String? = null //手指点击的值
    private var barClickTip: Map<String, String>? = null //点击条形区域展示的文字

    private var barHeight: Float = 20f          //条形高度
    /**
     * Only used when setYLabel scales the layout; the row spacing itself comes from the y
     * interval.
     */
    private var barInterval: Float = 5f         //条形间隔
    private var leftRightPadding = 15f          //左右padding
    private var topBottomPadding = 15f          //上下padding
    private var xLineSize: Float = 10f                 //x轴标线的长度

    /**
     * Used both as the outline's stroke width and as the distance the outline path is pushed
     * outward from the bar.
     */
    private var selectWidth: Float = 10f              //选择区域框线宽度

    init {
        //初始化画笔
        linePaint.color = Color.parseColor("#999999")
        linePaint.textAlign = Paint.Align.RIGHT
        linePaint.textSize = 30f

        xLabelPaint.color = Color.parseColor("#8a000000")
        // With right alignment, the x passed to drawText is the text's right edge, so the tick
        // labels are shifted right by half their width to centre them.
        xLabelPaint.textAlign = Paint.Align.RIGHT
        xLabelPaint.textSize = 30f

        yLabelPaint.color = Color.parseColor("#8a000000")
        yLabelPaint.textAlign = Paint.Align.RIGHT
        yLabelPaint.textSize = 30f

        selectPaint.color = context.getColor(R.color.colorPrimary)
        selectPaint.style = Paint.Style.STROKE
    }

    //获取字符串长度与高度
    private fun getTextWidthHeight(text: String, paint: Paint): FloatArray {
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        return floatArrayOf(rect.width().toFloat(), rect.height().toFloat())
    }

    //根据画笔获取最大的文字宽度与高度
    private fun getCurrentMaxTextWidthHeight(textList: List<String>, paint: Paint): FloatArray {
        // An empty list gives an empty array, and every caller reads elements 0 and 1, so the
        // label lists must not be empty.
        if (textList.isEmpty()) {
            return floatArrayOf()
        }
        var maxWidth = 0f
        var maxHeight = 0f
        val size = textList.size
        // The result is the largest width and the largest height over all strings, measured
        // separately, so they may come from different strings.
        for (i in 0 until size) {
            val textWidthHeight = getTextWidthHeight(textList[i], paint)
            maxWidth = maxOf(maxWidth, textWidthHeight[0])
            maxHeight = maxOf(maxHeight, textWidthHeight[1])
            for (j in i until textList.size) {
                val nextWidthHeight = getTextWidthHeight(textList[j], paint)
                if (maxWidth < nextWidthHeight[0]) {
                    maxWidth = nextWidthHeight[0]
                }
                if (maxHeight < nextWidthHeight[1]) {
                    maxHeight = nextWidthHeight[1]
                }
            }
        }
        return floatArrayOf(maxWidth, maxHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //画X、Y坐标轴与文字
        drawXYLabelAndLine(canvas)
        //画条形区域
        drawBars(canvas)
        //画选择区域
        drawSelectBar(canvas)

        //选择区域画完后自动消失
        if (!TextUtils.isEmpty(selectKey)) {
            //防抖
            removeCallbacks(runnable)
            // Removing the pending callback first restarts the two-second timer each time a
            // selection is drawn.
            postDelayed(runnable, 2000)
            // Clearing the key here means the redraw posted above paints no outline, which hides
            // the selection.
            selectKey = null
        }
    }

    //画X、Y坐标轴与文字
    private fun drawXYLabelAndLine(canvas: Canvas?) {
        // Nothing is drawn until both label lists are set.
        if (xLabels == null || yLabels == null) {
            return
        }
        //适配文字显示
        val xTextMaxWidthHeight = getCurrentMaxTextWidthHeight(xLabels!!, xLabelPaint)
        val yTextMaxWidthHeight = getCurrentMaxTextWidthHeight(yLabels!!, yLabelPaint)
        //画x轴
        val preY = height - xTextMaxWidthHeight[1] - xLineSize - topBottomPadding
        val startX = yTextMaxWidthHeight[0] + leftRightPadding
        // A further 15 px is held back on the right, and the axis line below is drawn out to width
        // minus the right padding.
        val xLineWidth =
            width - 2 * leftRightPadding - yTextMaxWidthHeight[0] - 15
        val yLineHeight = height - 2 * topBottomPadding - xTextMaxWidthHeight[1] - xLineSize

        //画x轴的横线
        canvas?.drawLine(
            startX,
            preY,
            leftRightPadding + xLineWidth + yTextMaxWidthHeight[0] + 15,
            preY,
            linePaint
        )

        val xLabelSize = xLabels!!.size

        //画x轴的每段的值
        val xInterval =
            xLineWidth * xLabels!![xLabelSize - 1].toFloat() / (xMaxValue * (xLabelSize - 1))
        for (i in 0 until xLabelSize) {
            val currentX = startX + i * xInterval
            val nextX = currentX
            val preNextY = preY + xLineSize
            //画x轴的短竖线
            canvas?.drawLine(currentX, preY, nextX, preNextY, linePaint)
            //画x轴每段的值
            val text = xLabels!![i]
            val widthHeight = getTextWidthHeight(text, xLabelPaint)
            // Adding half the text width to a right-aligned label centres it on the tick, and the
            // label sits one text height below the tick.
            val textX = nextX + widthHeight[0] / 2
            val textY = preNextY + widthHeight[1]
            canvas?.drawText(text, textX, textY, xLabelPaint)
        }

        //画y轴的竖线
        val startY = topBottomPadding
        canvas?.drawLine(
            startX,
            startY,
            startX,
            preY,
            linePaint
        )

        //画y轴的每段值,不画短横线
        val yInterval = yLineHeight / yLabels!!.size
        // The plot height is split into equal bands, one per y label; each row's bar rests on the
        // bottom of its band, as in setValues.
        for (i in yLabels!!.indices) {
            //画y轴每段的值
            val text = yLabels!![i]
            //文字居中显示
            val textX = startX
            // This simplifies to bar top + barHeight/2 + textHeight/2, so the right-aligned label
            // is vertically centred on its bar and ends at the y axis.
            val textY =
                startY + yInterval * (i + 1) + yTextMaxWidthHeight[1] - barHeight + (barHeight - yTextMaxWidthHeight[1]) / 2
            canvas?.drawText(text, textX, textY, yLabelPaint)
        }
    }

    //画直方图
    private fun drawBars(canvas: Canvas?) {
        if (values == null) {
            return
        }
        //画每一段直方图
        for (i in yLabels!!.indices) {
            // Rows are taken in yLabels order, and a label with no or empty data is skipped.
            val datas = values!![yLabels!![i]]
            if (!datas.isNullOrEmpty()) {
                for (j in datas.indices) {
                    val data = datas[j]
                    barPaint.color = data.color
                    // These coordinates exist only after setValues has laid the row out; they are
                    // truncated to whole pixels.
                    val left = data.startX!!.toInt()
                    val top = data.startY!!.toInt()
                    val right = data.endX!!.toInt()
                    val bottom = data.endY!!.toInt()
                    val rect = Rect(
                        left,
                        top,
                        right,
                        bottom
                    )
                    canvas?.drawRect(rect, barPaint)
                }
            }
        }
    }

    //画选择区域
    private fun drawSelectBar(canvas: Canvas?) {
        if (TextUtils.isEmpty(selectKey)) {
            return
        }

        // selectKey is only set by a successful hit test, which runs only once barXYValues is
        // filled.
        val xyValues = barXYValues!![selectKey]
        xyValues?.let {
            val path = Path()
            // The path covers the top, right and bottom sides and is left open on the y-axis side;
            // offsetting by half the stroke width places the stroke just outside the bar.
            path.moveTo(it[0], it[1] - selectWidth / 2)
            path.lineTo(it[2] + selectWidth / 2, it[1] - selectWidth / 2)
            path.lineTo(it[2] + selectWidth / 2, it[3] + selectWidth / 2)
            path.lineTo(it[0], it[3] + selectWidth / 2)
            selectPaint.strokeWidth = selectWidth
            canvas?.drawPath(path, selectPaint)
        }
    }

    /**
     * 设置数据源
     * @param map Map<String, List<MyHorizontalBarData>> key代表y轴值，value代表对应的条形数据
     */
    fun setValues(map: Map<String, List<MyHorizontalBarData>>) {
        // xLabels and yLabels must be set, xMaxValue must be non-zero and the view must already
        // have its width and height, because all positions come from them.
        values = map
        barXYValues = mutableMapOf()

        //适配文字显示
        val xTextMaxWidthHeight = getCurrentMaxTextWidthHeight(xLabels!!, xLabelPaint)
        val yTextMaxWidthHeight = getCurrentMaxTextWidthHeight(yLabels!!, yLabelPaint)
        val startX = yTextMaxWidthHeight[0] + leftRightPadding
        val xLineWidth =
            width - 2 * leftRightPadding - yTextMaxWidthHeight[0] - 15
        val yLineHeight = height - 2 * topBottomPadding - xTextMaxWidthHeight[1] - xLineSize
        // The same band layout is used in drawXYLabelAndLine, so bars and y labels line up.
        val yInterval = yLineHeight / yLabels!!.size

        //计算每段直方图的起始位置
        for (i in yLabels!!.indices) {
            val key = yLabels!![i]
            val datas = values!![key]
            if (!datas.isNullOrEmpty()) {
                // Each bar's bottom is the bottom of its band.
                val startY =
                    topBottomPadding + yInterval * (i + 1) - barHeight

                var startXLocal = startX;
                //一个段中各部分的颜色不一样，故用这种方式进行绘制
                for (j in datas.indices) {
                    val data = datas[j]
                    // Segments are stacked from the y axis: with a 600 px axis, xMaxValue 100 and
                    // values 20 and 30, the first spans +0 to +120 and the second +120 to +300.
                    val endX = startXLocal + data.value * xLineWidth / xMaxValue
                    val endY = startY + barHeight
                    data.startX = startXLocal
                    data.endX = endX
                    data.startY = startY
                    data.endY = endY

                    startXLocal = endX
                }

                // startXLocal is now the end of the last segment, so this is the whole row's
                // rectangle.
                barXYValues!![key] = floatArrayOf(startX, startY, startXLocal, startY + barHeight)

            }
        }

        invalidate()
    }

    /**
     * These setters only store the value and do not redraw; the values take effect on the next
     * setYLabel, setValues or draw.
     */
    fun setXMaxValue(value: Int) {
        xMaxValue = value
    }

    fun setBarHeight(value: Float) {
        barHeight = value
    }

    fun setInterval(value: Float) {
        barInterval = value
    }

    /**
     * Must be called before setYLabel and setValues, which both read xLabels.
     */
    fun setXLabel(value: List<String>) {
        this.xLabels = value
    }

    fun setSelectColor(color: Int) {
        selectPaint.color = color
    }

    fun setSelectWidth(width: Float) {
        selectWidth = width
    }

    fun setBarClickTip(tips: Map<String, String>) {
        barClickTip = tips
    }


    /**
     * 设置yLabels值
     * @param value
     */
    fun setYLabel(value: List<String>) {
        yLabels = value

        //重新计算View高度，进行bar自适应
        val xTextMaxWidthHeight = getCurrentMaxTextWidthHeight(xLabels!!, xLabelPaint)
        val preHeightTwo = xTextMaxWidthHeight[1] + xLineSize + 2 * topBottomPadding
        val totalHeight =
            yLabels!!.size * barHeight + (yLabels!!.size - 1) * barInterval + preHeightTwo
        // With height 600, three labels, barHeight 20, interval 5 and an x band of 70, the total
        // is 140, so both values grow by about 4.29; each call scales the already scaled height
        // again, and a view not yet laid out has height 0, which makes the bar height 0.
        val currentProportion = height / totalHeight
        barHeight *= currentProportion
        barInterval *= currentProportion
    }

    //点击响应
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true keeps the following move and up events coming to this view.
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                return true
            }
            MotionEvent.ACTION_UP -> {
                val upX = event.x
                val upY = event.y
                // The differences are signed, so only a move of 10 px or more to the right or
                // downward rules out a tap.
                if (upX - downX < 10 && upY - downY < 10) {
                    // The hit point is the up position pushed a further half of the drift.
                    val clickBarTip = getClickBarTip(
                        upX + (upX - downX) / 2,
                        upY + (upY - downY) / 2
                    )

                    if (!clickBarTip.isNullOrBlank()) {
                        ToastUtil.showShort(context, clickBarTip)
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    //去抖动
    val runnable = Runnable {
        invalidate()
    }

    //获取点击的条形区域的提示文字
    private fun getClickBarTip(x: Float, y: Float): String? {
        // Without tips no hit test runs, so the selection outline also needs setBarClickTip.
        if (barClickTip.isNullOrEmpty() || barXYValues.isNullOrEmpty()) {
            return null
        }

        var key = ""
        for (i in yLabels!!.indices) {
            val label = yLabels!![i]
            val xyValues = barXYValues!![label]
            if (xyValues != null) {
                // Strict comparisons leave a touch exactly on a row's edge unmatched, and the
                // first matching row in yLabels order wins.
                if (x > xyValues[0] && x < xyValues[2] && y > xyValues[1] && y < xyValues[3]) {
                    //根据手指点击的位置找到选择区域的key值
                    key = label
                    // Setting the key and invalidating makes onDraw outline this row.
                    selectKey = key
                    invalidate()
                    break
                }
            }
        }

        return barClickTip!![key]
    }
}
