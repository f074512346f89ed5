/*
 * Draws the 27 index letters A to Z and # in a column and turns touches into a letter choice. The
 * band under the finger is highlighted, shown in the optional attached TextView and passed to the
 * listener, and lifting clears it. choose is the state that onTouchEvent sets and onDraw reads.
 */
package com.cynelia.gsp.lettersearch

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * 通讯录右侧的字母索引条：按下/滑动到某个字母时在提示框中显示它并通知监听
 */
class LetterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val letters = arrayOf(
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    )
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
        // 12sp in pixels, for example 36 at scaledDensity 3; onMeasure doubles it for the width.
        textSize = 12 * resources.displayMetrics.scaledDensity
    }
    private var mTextView: TextView? = null
    private var listener: OnLettersListViewListener? = null
    /**
     * Highlighted letter index, or -1 while no touch is in progress.
     */
    private var choose = -1

    fun setmTextView(textView: TextView) {
        mTextView = textView
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (paint.textSize * 2).toInt() + paddingLeft + paddingRight
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val itemHeight = height.toFloat() / letters.size
        for (i in letters.indices) {
            paint.color = if (i == choose) Color.parseColor("#6ab3a9") else Color.GRAY
            // Each letter gets a band of height / 27, and adding a third of the text size to the
            // band's middle roughly centres the glyph on its baseline.
            canvas.drawText(letters[i], width / 2f, itemHeight * i + itemHeight / 2 + paint.textSize / 3, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Clamped so that drags past either end pick A or #. At height 540 and y 100, 100 / 540 *
        // 27 gives 5, the letter F.
        val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Fires only when the band changes, not on every move.
                if (index != choose) {
                    choose = index
                    mTextView?.text = letters[index]
                    mTextView?.visibility = VISIBLE
                    listener?.onLettersListener(letters[index])
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                choose = -1
                mTextView?.visibility = GONE
                invalidate()
            }
        }
        // Consuming every event keeps the later move and up events coming here.
        return true
    }

    interface OnLettersListViewListener {
        fun onLettersListener(s: String)
    }

    companion object {
        fun LetterView.setOnLettersListViewListener(listener: OnLettersListViewListener) {
            this.listener = listener
        }
    }
}
