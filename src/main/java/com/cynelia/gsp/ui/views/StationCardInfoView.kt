/*
 * Card view with an optional icon, a title and a content line. initView inflates the layout, sets
 * padding and reads the background, icon and title from StationCardInfoView XML attributes.
 * setCardInfo then fills the content, either passing a plain string through
 * SymbolUtil.getSymbolText or showing a SpannableString as given.
 */
package com.cynelia.gsp.ui.views

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.cynelia.gsp.R
import com.cynelia.gsp.utils.SymbolUtil
import com.cynelia.library.util.DisplayUtil

class StationCardInfoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var mIvIcon: AppCompatImageView
    private lateinit var mTvTitle: TextView
    private lateinit var mTvContent: TextView
    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_station_card_info_layout, this)
        // Sets 15dp horizontal and 10dp vertical padding, converted to pixels.
        val dp2px = DisplayUtil.dp2px(context, 15f)
        val dp22px = DisplayUtil.dp2px(context, 10f)
        setPadding(dp2px, dp22px, dp2px, dp22px)
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        mIvIcon = findViewById(R.id.iv_icon)
        mTvTitle = findViewById(R.id.tv_card_title)
        mTvContent = findViewById(R.id.tv_content)
        // When the view is created without attrs, no bg_rank default is applied and the icon and
        // title stay as the layout defines them.
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.StationCardInfoView)
            // attribute indices: 0 background, 1 icon, 2 title
            setBackgroundResource(array.getResourceId(0, R.drawable.bg_rank))
            val resId = array.getResourceId(1, 0)
            // The icon is set as the image view's background, not its source. With no icon
            // attribute the view is hidden.
            if (resId != 0) mIvIcon.setBackgroundResource(resId)
            mIvIcon.visibility = if (resId == 0) View.GONE else View.VISIBLE
            val string = array.getString(2)
            mTvTitle.text = string ?: ""
            // Recycled only after all three attribute reads, since the array cannot be read once
            // recycled.
            array.recycle()
        }
    }

    fun setCardInfo(info: String) {
        mTvContent.text = SymbolUtil.getSymbolText(info)
    }

    fun setCardInfo(info: SpannableString) {
        mTvContent.text = info
    }
}
