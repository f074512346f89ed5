/*
 * Lets a text view be dragged with a finger inside a ConstraintLayout while keeping it within a
 * width and height bound that defaults to the screen size. During a drag each move shifts the view
 * by the raw-coordinate change since the previous event, clamps it and repositions it through
 * layout(). On release the position is written into the layout parameters as margins, so a later
 * layout pass keeps it. The touch handler returns true after a drag, so the gesture is consumed,
 * and returns false for a tap that moved less than 2 px.
 */
package com.cynelia.gsp.ui.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cjt2325.cameralibrary.util.ScreenUtils
import kotlin.properties.Delegates

/**
 * 可移动的视图
 * @param context Context
 * @param attrs AttributeSet?
 * @param defStyleAttr Int
 * @property isMove Boolean
 * @property mLastX Float
 * @property mLastY Float
 * @property mStartX Float
 * @property mStartY Float
 * @property mMaxMoveWidth Int
 * @property mMaxMoveHeight Int
 * @property mWindowManager WindowManager
 */
class NeedDoMoveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), View.OnTouchListener {
    /**
     * Also the value returned from onTouch, deciding whether the event is consumed.
     */
    private var isMove = false

    private var mLastX: Float = 0f
    private var mLastY: Float = 0f

    private var mStartX: Float = 0f
    private var mStartY: Float = 0f

    /**
     * Set to the screen size in init and replaceable through setMaxMoveWidthHeight; they are the
     * right and bottom limits for clamping and the basis for the end and bottom margins.
     */
    private var mMaxMoveWidth: Int by Delegates.notNull()
    private var mMaxMoveHeight: Int by Delegates.notNull()

    private var mWindowManager: WindowManager? = null

    init {
        init(context)
    }

    fun setMaxMoveWidthHeight(maxMoveWidth: Int, maxMoveHeight: Int) {
        mMaxMoveWidth = maxMoveWidth
        mMaxMoveHeight = maxMoveHeight
    }

    /**
     * 初始化数据
     * @param context Context 上下文
     */
    private fun init(context: Context) {
        mMaxMoveWidth = ScreenUtils.getScreenWidth(context)
        mMaxMoveHeight = ScreenUtils.getScreenHeight(context)

        mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        setOnTouchListener(this)
    }

    /**
     * A down event returns false, so the later move and up events reach this view only if its own
     * touch handling consumes the down, for example when it is clickable.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val rawX = event.rawX //获取触摸事件触摸位置的原始X坐标
                val rawY = event.rawY

                mLastX = rawX
                mLastY = rawY

                mStartX = rawX
                mStartY = rawY

                isMove = false
            }
            MotionEvent.ACTION_MOVE -> {
                isMove = true

                val x = event.rawX
                val y = event.rawY
                // Raw screen coordinates are used because the view's own coordinates change as it
                // moves.
                var left = v.left + (x - mLastX)
                var top = v.top + (y - mLastY)
                var right = v.right + (x - mLastX)
                var bottom = v.bottom + (y - mLastY)

                //防止移动出界
                if (left < 0) {
                    // Each clamp moves the whole rectangle and keeps its size: with width 100, a
                    // limit of 1080 and a right edge of 1100, right becomes 1080 and left becomes
                    // 980.
                    left = 0f;
                    right = (0 + v.width).toFloat()
                }
                if (right > mMaxMoveWidth) {
                    right = mMaxMoveWidth.toFloat()
                    left = (right - v.width)
                }
                if (top < 0) {
                    top = 0f;
                    bottom = (0 + v.height).toFloat()
                }
                if (bottom > mMaxMoveHeight) {
                    bottom = mMaxMoveHeight.toFloat()
                    top = (bottom - v.height)
                }
                v.layout(
                    left.toInt(),
                    top.toInt(),
                    right.toInt(),
                    bottom.toInt()
                ) //更新视图坐标位置
                // Storing the last position makes each move apply only the change since the
                // previous event.
                mLastX = event.rawX //将此时距设置为最新值
                mLastY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                // Overall movement of less than 2 px on both axes counts as a tap, even after move
                // events.
                if (Math.abs(event.rawX - mStartX) < 2 && Math.abs(event.rawY - mStartY) < 2) {
                    isMove = false
                }

                // This cast needs a ConstraintLayout parent; the end and bottom margins are
                // measured from the move limits, and width and height are fixed to the current
                // size.
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(
                    left,
                    top,
                    mMaxMoveWidth - right,
                    mMaxMoveHeight - bottom
                )
                layoutParams.width = width
                layoutParams.height = height
                setLayoutParams(layoutParams)
            }
        }
        return isMove
    }
}
