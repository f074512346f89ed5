/*
 * Shows a time text and a tappable label in a floating window panel, and moves that window when
 * the panel is dragged. The owner adds the view to a WindowManager and passes the same
 * LayoutParams to setParams. onTouchEvent then rewrites that object's x and y from the finger's
 * raw screen travel since ACTION_DOWN and applies it with updateViewLayout. Until setParams is
 * called, touches go to the LinearLayout default handling.
 */
package com.cynelia.gsp.ui.patrol.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.cynelia.gsp.R
import kotlin.math.abs

/**
 * 巡查悬浮窗：显示巡查时长，可拖动，点击【查看巡查】回到巡查页面
 */
class PatrolFloatLayout(context: Context) : LinearLayout(context) {

    private val mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Travel at or below this distance on both axes leaves the window where it is, so a small
     * jitter does not move it.
     */
    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var mParams: WindowManager.LayoutParams? = null
    private val mTvTime: TextView
    private val mTvLookPatrol: TextView

    /**
     * Finger and window positions captured on ACTION_DOWN; every move is measured from these, not
     * from the previous move, so the truncation in toInt does not build up.
     */
    private var mDownRawX = 0f
    private var mDownRawY = 0f
    private var mDownParamsX = 0
    private var mDownParamsY = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.view_patrol_float_layout, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.WHITE)
        mTvTime = findViewById(R.id.tv_patrol_time)
        mTvLookPatrol = findViewById(R.id.tv_look_patrol)
    }

    fun setParams(params: WindowManager.LayoutParams) {
        mParams = params
    }

    fun setTime(time: String) {
        mTvTime.text = time
    }

    fun setLookPatrolClickListener(listener: OnClickListener) {
        mTvLookPatrol.setOnClickListener(listener)
    }

    /**
     * 拖动悬浮窗
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val params = mParams ?: return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownRawX = event.rawX
                mDownRawY = event.rawY
                mDownParamsX = params.x
                mDownParamsY = params.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - mDownRawX
                val dy = event.rawY - mDownRawY
                // Example: with a slop of 8 px, a move of 5 px right and 20 px down passes the
                // check through dy alone, and then both x (by 5) and y (by 20) are updated.
                if (abs(dx) > mTouchSlop || abs(dy) > mTouchSlop) {
                    params.x = mDownParamsX + dx.toInt()
                    params.y = mDownParamsY + dy.toInt()
                    // updateViewLayout throws for a view that the window manager does not hold, so
                    // the move is skipped until the view is attached.
                    if (isAttachedToWindow) {
                        mWindowManager.updateViewLayout(this, params)
                    }
                }
            }
        }
        // Returning true for ACTION_DOWN keeps the following moves coming to this view; ACTION_UP
        // is not handled, so the window stays where it was released.
        return true
    }
}
