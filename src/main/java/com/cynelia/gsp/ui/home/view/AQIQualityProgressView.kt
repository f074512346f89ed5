/*
 * Draws a circular AQI gauge: a translucent white 270° track, a coloured arc whose length is the
 * AQI's share of a maximum, a white dot bitmap at the arc's end, and stacked centred texts for the
 * level wording, the value with an "AQI" tag, a pollutant label and the pollutant name. setData
 * stores the values and invalidates. onSizeChanged must run before onDraw, because it fills the
 * arc bounds and centre that drawing reads. onDraw reuses one text paint and changes its size and
 * typeface between texts, so each measurement must come right after the matching paint change.
 */
package com.cynelia.gsp.ui.home.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.cynelia.gsp.R
import com.cynelia.gsp.utils.GetFacoColor
import com.cynelia.library.util.DisplayUtil
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * 描述:  AQI监测页面的圆环形view
 */
class AQIQualityProgressView : View {

    /**
     * Stroke width in dp for the white track, converted to px in init.
     */
    private val mBgWidth = 3.5f
    /**
     * Stroke width in dp for the coloured arc.
     */
    private val mProgressWidth = 8.0f

    private lateinit var mBgRectF: RectF
    private lateinit var mProgressRectF: RectF

    //空气质量指数
    private var mAQIValue: Float = 0f

    //范围（某个区间） 当前百分比
    private var mPercent: Float = 0f

    //外圆环
    private lateinit var mProgressBgPaint: Paint

    //内圆环
    private lateinit var mProgressPaint: Paint

    //text文字-左文本 右文本画笔
    private lateinit var mTextPaint: Paint

    //右文本符号画笔
    private lateinit var mSymbolPaint: Paint

    //默认的size(dp)
    private val mDefaultSize = 180

    //开始角度
    private var mStartAngle = 135f

    //圆弧包裹的角度
    private var mSweepAngle = 270f

    /**
     * Set in onSizeChanged to half the smaller padded side minus one marker size; onDraw reads it
     * only through mBgRectF.
     */
    private var mRadius: Float = 0f

    //半径偏移文本百分比（文本水平居中显示，不后面偏移）
    private var mTextOffsetPercentInRadius: Float = 0f

    /**
     * Created in init and set to the view's centre in onSizeChanged; the drawing code dereferences
     * it with !!, so it must be filled before drawing.
     */
    private var mCenterPoint: Point? = null

    //是数字的最大值，用于mAQIValue对应百分比
    private var mMaxAQIValue: Float = 100f

    /**
     * Marker size in dp; onSizeChanged, onDraw and drawPointBitmap all use it to keep the arc and
     * text clear of the dot.
     */
    private var mPointSize: Float = 18f
    /**
     * Holds the name after replaceImportantPollutant has mapped it; drawPollutantWithSymbol
     * matches it exactly against the five names it knows.
     */
    private var mImportantPollutant: String = ""

    /**
     * Both shorter constructors delegate to the three-argument one, so the init block runs once
     * whichever one is used.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attar: AttributeSet?) : this(context, attar, 0)

    constructor(context: Context, attar: AttributeSet?, defStyleAttr: Int) : super(context, attar, defStyleAttr)


    /**
     * Builds every lateinit paint and rect; it must finish before onSizeChanged or onDraw touches
     * them.
     */
    private fun init(context: Context) {

        //白色底部圆环画笔
        mProgressBgPaint = Paint().apply {
            color = Color.WHITE
            // Alpha 80 out of 255 makes the track a faint white behind the coloured arc.
            alpha = 80
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = DisplayUtil.dp2px(context, mBgWidth).toFloat()
        }
        mBgRectF = RectF()

        //彩色圆环画笔
        mProgressPaint = Paint().apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            // This paint has no colour here because onDraw sets it on each pass from the current
            // AQI.
            strokeWidth = DisplayUtil.dp2px(context, mProgressWidth).toFloat()
        }
        mProgressRectF = RectF()

        //文本画笔
        mTextPaint = Paint().apply {
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            color = Color.WHITE
        }

        //右侧数字画笔
        mSymbolPaint = Paint().apply {
            // Smaller and left-aligned, so subscript digits start at a chosen x instead of being
            // centred.
            textSize = DisplayUtil.dp2px(context, 8f).toFloat()
            textAlign = Paint.Align.LEFT
            isAntiAlias = true
            color = Color.WHITE
        }

        // The coordinates stay 0,0 until onSizeChanged sets them.
        mCenterPoint = Point()
    }


    /**
     * 描述: 实时更新数字
     *
     * @param aqiValue           实时数字
     * @param maxAqiValue        实时数字的区间最大值
     * @param importantPollutant 首要污染物
     */
    fun setData(
        aqiValue: Float, maxAqiValue: Float, importantPollutant: String
    ) {
        // No range check is done here; onDraw divides by mMaxAQIValue to get the sweep.
        mAQIValue = aqiValue
        mMaxAQIValue = maxAqiValue
        mImportantPollutant = importantPollutant.replaceImportantPollutant()
        // Requests a redraw, so onDraw picks up the new value, colour and texts.
        invalidate()
    }

    /**
     * 描述: 把污染物名称替换成对应的符号写法
     *
     */
    private fun String.replaceImportantPollutant(): String {
        // The name and symbol arrays are used as parallel lists: the symbol at a name's index is
        // its replacement.
        val importantPollutantsName =
            resources.getStringArray(R.array.important_pollutant_name)
        val importantPollutantsSymbol =
            resources.getStringArray(R.array.important_pollutant_name_symbol)
        var index = -1
        for (i in importantPollutantsName.indices) {
            if (importantPollutantsName[i] == this) {
                index = i
                break
            }
        }

        // The whole string equals the matched name, so replace returns just the symbol; an
        // unmatched string is returned unchanged.
        return if (index >= 0) {
            val str = importantPollutantsName[index]
            val strFootSymbol = importantPollutantsSymbol[index]
            replace(str, strFootSymbol)
        } else {
            this
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 180 dp becomes 360 px at density 2.
        var defaultSize = DisplayUtil.dp2px(context, mDefaultSize.toFloat())

        val width = measureView(widthMeasureSpec, defaultSize)
        val height = measureView(heightMeasureSpec, defaultSize)
        setMeasuredDimension(width, height)
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the default by it (AT_MOST 300 with default
     * 360 gives 300), and any other mode returns the default.
     */
    private fun measureView(measureSpec: Int, defaultSize: Int): Int {
        val mode = View.MeasureSpec.getMode(measureSpec)
        val size = View.MeasureSpec.getSize(measureSpec)
        var result = defaultSize
        if (mode == View.MeasureSpec.EXACTLY) {
            result = size
        } else if (mode == View.MeasureSpec.AT_MOST) {
            result = min(defaultSize, size)
        }
        return result
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        //就按宽高中较小的那个
        val pointWidth = DisplayUtil.dp2px(context, mPointSize)
        // Uses the smaller of the padded width and height so the ring fits both directions.
        val maxRadius = min(w - paddingLeft - paddingRight,
            h - paddingTop - paddingBottom) / 2.0f

        //改变半径的话，改这里，让他距离边缘多点，圆点计算方位更准确
        mRadius = maxRadius - pointWidth
        mCenterPoint?.x = w / 2
        mCenterPoint?.y = h / 2

        // The bounds grow by half a marker past mRadius, so the arc runs at maxRadius minus half a
        // marker. At 360×360 px, density 2 and no padding: pointWidth 36, maxRadius 180, mRadius
        // 144, left 18, so the arc radius is 162.
        val pointAngle = pointWidth / 2f
        mBgRectF.left = (mCenterPoint!!.x - mRadius) - pointAngle
        mBgRectF.top = (mCenterPoint!!.y - mRadius) - pointAngle
        mBgRectF.right = (mCenterPoint!!.x + mRadius) + pointAngle
        mBgRectF.bottom = (mCenterPoint!!.y + mRadius) + pointAngle
    }

    /**
     * Canvas angles run clockwise from 3 o'clock, so 135° is bottom-left and the 270° sweep ends
     * bottom-right, leaving the gap at the bottom.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        //画白色底部圆环
        canvas?.drawArc(mBgRectF, mStartAngle, mSweepAngle, false, mProgressBgPaint)

        //从总后270度劣弧计算，开始角度135 ，所以右侧最后点的角度是270+135-360（360度减去270度的劣弧）=45度 以下都要用这45度做参照，转换后的角度
        mProgressPaint.color = GetFacoColor.getColor("AQI", mAQIValue)

        // Maps the value onto the 270° track, for example 50 of a maximum of 100 gives 135°, the
        // top of the ring.
        val currentAngle = mAQIValue * mSweepAngle / mMaxAQIValue

        //画彩色（最终颜色）圆环
        canvas?.drawArc(mBgRectF, mStartAngle, currentAngle, false, mProgressPaint)


        drawPointBitmap(canvas, currentAngle)

        // heightY adds one marker size to the height; texts sit at 1/4, 1/2 and 3/4 of it. A
        // height of 360 px at density 2 gives heightY 396 and baselines 99, 198 and 297.
        val currentX = width / 2.0f
        val heightY = height.toFloat() + DisplayUtil.dp2px(context, mPointSize)
        mTextPaint.textSize = DisplayUtil.dp2px(context, 13f).toFloat()

        //空气质量等级用语
        canvas?.drawText(
            GetFacoColor.getLevelTextByValue("AQI", mAQIValue),
            currentX,
            heightY / 4,
            mTextPaint
        )

        //当前的实时值
        mTextPaint.textSize = DisplayUtil.dp2px(context, 40f).toFloat()
        mTextPaint.typeface = Typeface.DEFAULT_BOLD

        canvas?.drawText(
            mAQIValue.toInt().toString(),
            currentX,
            heightY / 2,
            mTextPaint
        )

        //测量数值文本宽高，用于定位右侧的AQI文字
        val aqiNum = getTextWidthHeight(mAQIValue.toInt().toString(), mTextPaint)

        // The number's bounds were measured above while the paint was still 40 dp bold; moving
        // this resize earlier would give the wrong offsets.
        mTextPaint.textSize = DisplayUtil.dp2px(context, 11f).toFloat()
        mTextPaint.typeface = Typeface.DEFAULT

        // The tag is centred at currentX plus the number's width, to its right. Its baseline is
        // lifted by the number's height less its own, so the tops roughly line up.
        val dataMode = getTextWidthHeight("AQI", mTextPaint)
        canvas?.drawText(
            "AQI",
            currentX + aqiNum[0],
            heightY / 2 - aqiNum[1] + dataMode[1],
            mTextPaint
        )

        //首要污染物标签
        mTextPaint.textSize = DisplayUtil.dp2px(context, 15f).toFloat()
        // The label's height and 10 px more place the pollutant name below it.
        val text = context.getString(R.string.label_important_pollutant)
        canvas?.drawText(text, currentX, heightY * 3 / 4, mTextPaint)

        //标签的高度，用于定位下方的污染物名称
        val pollutants = getTextWidthHeight(text, mTextPaint)

        //污染物名称
        mTextPaint.textSize = DisplayUtil.dp2px(context, 14f).toFloat()
        drawPollutantWithSymbol(
            canvas!!, mImportantPollutant, currentX,
            heightY * 3 / 4 + pollutants[1] + 10f
        )
    }

    /**
     * currentAngle is measured along the track from its start, and the dot's centre is found with
     * trig relative to the horizontal through the centre.
     */
    private fun drawPointBitmap(canvas: Canvas?, currentAngle: Float) {
        //绘制子点bitmap
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_white_point)
        val wh = DisplayUtil.dp2px(context, mPointSize)
        val paint = Paint()
        //画图位置
        var left: Int
        var top: Int

        //圆点中心所在圆的半径
        val topBottomPointPadding = wh / 2
        // Puts the dot centre half a marker inside the left and right edges; this matches the arc
        // radius when the width is the smaller side and there is no padding.
        val radius = mCenterPoint!!.x - topBottomPointPadding
        //结束角度
        val endAngle = 225f
        //起始角度
        val startAngle = 45f

        //圆点在下半部分（0~45 或 225~270）
        if ((currentAngle <= startAngle) || (currentAngle >= endAngle)) {
            //相对水平方向的角度
            val relativeAngle =
                if (currentAngle > startAngle) (currentAngle - endAngle) else (startAngle - currentAngle)

            //计算弧度
            val d = relativeAngle * Math.PI / 180
            //弧长除余弦 角对应的 圆上临边（长度）
            val cos1 = (cos(d) * radius).toInt()
            //弧长除正弦 角对应的 圆上对边（长度）
            val sin1 = (sin(d) * radius).toInt()

            // Left side when currentAngle ≤ 45: at 0 the angle below horizontal is 45°, giving the
            // track's start; at 45 it is 0°, giving the leftmost point. Right side when
            // currentAngle ≥ 225: at 270 it is 45° again, giving the track's end. Half a marker is
            // subtracted to get the bitmap's corner.
            left = (if (currentAngle <= startAngle)
                (mCenterPoint!!.x - cos1) else (mCenterPoint!!.x + cos1)
                    ) - topBottomPointPadding
            // In the lower half the dot sits below the centre, so sin is added.
            top = (mCenterPoint!!.y - topBottomPointPadding + sin1)
        } else {
            //圆点在上半部分（45~225），转换为相对水平方向的角度
            val d = (if (currentAngle > startAngle && currentAngle <= 135)
                (currentAngle - startAngle) else (endAngle - currentAngle)) * Math.PI / 180

            val cos1 = (cos(d) * radius).toInt()
            //弧长除正弦 角对应的 圆上对边（长度）
            val sin1 = (sin(d) * radius).toInt()

            // From 45 to 135 the dot is upper-left (135 gives d=90, the top). Above 135 it is
            // upper-right, with d = 225 − angle, so 180 gives 45°.
            left =
                (if (currentAngle > startAngle && currentAngle <= 135) (mCenterPoint!!.x - cos1) else (mCenterPoint!!.x + cos1)) - topBottomPointPadding
            // In the upper half both sides subtract sin, because the dot is above the centre.
            top =
                (if (currentAngle > startAngle && currentAngle <= 135) (mCenterPoint!!.y - sin1) else (mCenterPoint!!.y - sin1)) - topBottomPointPadding
        }

        // The bitmap is scaled into a square of one marker size.
        val absoluteRect = Rect(left, top, left + wh, top + wh)
        canvas?.drawBitmap(bitmap, null, absoluteRect, paint)
    }


    /**
     * 描述: 根据污染物名字特殊画法 特殊处理数字和文字  (如: ""PM<small>2.5</small>" 等)
     *
     */
    private fun drawPollutantWithSymbol(
        canvas: Canvas, label: String, labelX: Float, labelY: Float
    ) {
        // The main letters are centred at labelX; the digits start at half the letters' width,
        // their right edge, in the smaller paint and 2 px lower. Any other label is drawn whole
        // and centred.
        when {
            TextUtils.equals(label, "PM2.5") -> {
                canvas.drawText("PM", labelX, labelY, mTextPaint)
                val widths = getTextWidthHeight("PM", mTextPaint)
                // 符号形式的字体小,中心点的x坐标需要在累加字体宽度的1/2
                canvas.drawText("2.5", labelX + widths[0] / 2, labelY + 2f, mSymbolPaint)
            }
            TextUtils.equals(label, "PM10") -> {
                canvas.drawText("PM", labelX, labelY, mTextPaint)
                val widths = getTextWidthHeight("PM", mTextPaint)
                // 符号形式的字体小,中心点的x坐标需要在累加字体宽度的1/2
                canvas.drawText("10", labelX + widths[0] / 2, labelY + 2f, mSymbolPaint)
            }
            TextUtils.equals(label, "SO2") -> {
                canvas.drawText("SO", labelX, labelY, mTextPaint)
                val widths = getTextWidthHeight("SO", mTextPaint)
                // 符号形式的字体小,中心点的x坐标需要在累加字体宽度的1/2
                canvas.drawText("2", labelX + widths[0] / 2, labelY + 2f, mSymbolPaint)
            }
            TextUtils.equals(label, "NO2") -> {
                canvas.drawText("NO", labelX, labelY, mTextPaint)
                val widths = getTextWidthHeight("NO", mTextPaint)
                // 符号形式的字体小,中心点的x坐标需要在累加字体宽度的1/2
                canvas.drawText("2", labelX + widths[0] / 2, labelY + 2f, mSymbolPaint)
            }
            TextUtils.equals(label, "O3") -> {
                canvas.drawText("O", labelX, labelY, mTextPaint)
                val widths = getTextWidthHeight("O", mTextPaint)
                // 符号形式的字体小,中心点的x坐标需要在累加字体宽度的1/2
                canvas.drawText("3", labelX + widths[0] / 2, labelY + 2f, mSymbolPaint)
            }

            else -> {
                canvas.drawText(label, labelX, labelY, mTextPaint)
            }
        }

    }

    /**
     * Returns [width, height] in px of the text's tight glyph bounds from getTextBounds, which can
     * differ from the advance width measureText gives.
     */
    private fun getTextWidthHeight(text: String, paint: Paint): FloatArray {
        val rectTmp = android.graphics.Rect()
        paint.getTextBounds(text, 0, text.length, rectTmp)
        val w = rectTmp.width().toFloat()
        val h = rectTmp.height().toFloat()
        return floatArrayOf(w, h)
    }

    /**
     * This block comes after every property initializer, so the dp sizes that init reads are
     * already set when it runs.
     */
    init {
        init(context)
    }


}
