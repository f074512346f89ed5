/*
 * Custom title bar that inflates its own layout into this LinearLayout, reads background, left
 * icon and title from XML attributes, and sends taps on the icon or the title to one callback
 * supplied by the caller.
 */
package com.cynelia.gsp.widget.header

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cynelia.gsp.R

/**
 * @Desc    : 通用标题栏 布局
 */
class CommonTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var ivLeftIcon: ImageView
    private var tvTitle: TextView


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_common_title_bar, this)

        ivLeftIcon = findViewById(R.id.iv_left_icon)
        tvTitle = findViewById(R.id.common_title)

        // 获取自定义属性：0 背景，1 左侧图标，2 标题
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar)
        // Indices 0, 1 and 2 depend on each attribute's position in R.styleable.CommonTitleBar,
        // and an absent attribute falls back to the given default resource.
        val backgroundRes = typedArray.getResourceId(0, R.color.colorStatusBar)
        val leftIconRes = typedArray.getResourceId(1, R.drawable.icon_back_black)
        val title = typedArray.getString(2)

        setBackgroundResource(backgroundRes)
        ivLeftIcon.setImageResource(leftIconRes)
        setTitle(title)
        typedArray.recycle()
    }


    /**
     * 设置标题
     */
    fun setTitle(title: String?) {
        tvTitle.text = title
    }

    /**
     * 设置左返回事件
     */
    fun setClickListener(method: () -> Unit) {
        // Both views share the callback, so tapping the title also triggers it, and calling this
        // again replaces the earlier listener.
        ivLeftIcon.setOnClickListener { method.invoke() }
        tvTitle.setOnClickListener { method.invoke() }
    }


    fun getTitle(): String {
        return tvTitle.text.toString()
    }
}
