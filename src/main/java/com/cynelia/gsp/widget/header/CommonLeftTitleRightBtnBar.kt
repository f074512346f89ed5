/*
 * Builds a header bar with a left icon, a title and two right icons, search and share by default,
 * each paired with a word label whose visibility follows its icon. The constructor inflates the
 * layout, sets a fixed background, finds the views, and when XML attributes are given sets
 * visibility, title, icons and label words from them. Afterwards, callers attach click handlers.
 * The left icon and the title share one handler, while each right icon has its own.
 */
package com.cynelia.gsp.widget.header

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cynelia.gsp.R

class CommonLeftTitleRightBtnBar : LinearLayout {
    private lateinit var ivLeft: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var ivSearch: ImageView
    private lateinit var ivShare: ImageView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflating into this puts the layout's children under the bar, so the lookups below find
        // them.
        LayoutInflater.from(context).inflate(R.layout.layout_left_title_right_btn, this)
        // The background is set here before any attributes are read, and no attribute in this bar
        // overrides it.
        setBackgroundResource(R.color.colorStatusBar)
        ivLeft = findViewById(R.id.iv_left_icon)
        tvTitle = findViewById(R.id.common_title)
        ivSearch = findViewById(R.id.iv_search)
        ivShare = findViewById(R.id.iv_share)

        // Without XML attributes this block is skipped and every child keeps its inflated state,
        // including the word labels.
        if (attrs != null) {
            // All reads happen before recycle at the end. The left icon's show flag defaults to
            // false, so it appears only when the XML asks for it, while both right icons default
            // to visible.
            val attributes =
                context.obtainStyledAttributes(attrs, R.styleable.CommonLeftTitleRightBtnBar)
            //Set LeftIcon
            ivLeft.visibility =
                if (attributes.getBoolean(R.styleable.CommonLeftTitleRightBtnBar_nts_left_icon_show, false))
                    View.VISIBLE
                else View.GONE

            //Set Title
            tvTitle.setText(
                attributes.getResourceId(R.styleable.CommonLeftTitleRightBtnBar_nts_title, R.string.app_name)
            )

            //Set RightIcon1
            ivSearch.visibility =
                if (attributes.getBoolean(R.styleable.CommonLeftTitleRightBtnBar_nts_right_icon_1_show, true))
                    View.VISIBLE
                else View.GONE
            // If no icons are given, the first right icon defaults to icon_search_gray and the
            // second to icon_share_black.
            ivSearch.setImageResource(
                attributes.getResourceId(
                    R.styleable.CommonLeftTitleRightBtnBar_nts_right_icon_1,
                    R.drawable.icon_search_gray
                )
            )

            //Set RightIcon2
            ivShare.visibility =
                if (attributes.getBoolean(R.styleable.CommonLeftTitleRightBtnBar_nts_right_icon_2_show, true))
                    View.VISIBLE
                else View.GONE
            ivShare.setImageResource(
                attributes.getResourceId(
                    R.styleable.CommonLeftTitleRightBtnBar_nts_right_icon_2,
                    R.drawable.icon_share_black
                )
            )
            // the icons' words show with them (a screen names what its icon does there)
            findViewById<View>(R.id.tv_left_icon_word).visibility = ivLeft.visibility
            // Each label copies its icon's visibility once, at construction. getString returns
            // null when the word attribute is missing, so in that case the label keeps the
            // layout's text.
            findViewById<TextView>(R.id.tv_search_word).apply {
                visibility = ivSearch.visibility
                attributes.getString(R.styleable.CommonLeftTitleRightBtnBar_nts_right_icon_1_word)?.let { text = it }
            }
            findViewById<TextView>(R.id.tv_share_word).apply {
                visibility = ivShare.visibility
                attributes.getString(R.styleable.CommonLeftTitleRightBtnBar_nts_right_icon_2_word)?.let { text = it }
            }

            // The TypedArray must not be used after this.
            attributes.recycle()
        }
    }

    /**
     * Passing null leaves the title empty.
     */
    fun setTitle(title: String?) {
        tvTitle.text = title
    }

    /**
     * Both overloads set the same two views, so whichever was called last decides what a tap on
     * the icon or the title does.
     */
    fun setLeftClickListener(method: () -> Unit) {
        ivLeft.setOnClickListener { method() }
        tvTitle.setOnClickListener { method() }
    }

    fun setLeftClickListener(listener: OnClickListener) {
        ivLeft.setOnClickListener(listener)
        tvTitle.setOnClickListener(listener)
    }

    /**
     * Each right icon holds one listener; calling either overload again for the same icon replaces
     * it.
     */
    fun setSearchClickListener(listener: OnClickListener) {
        ivSearch.setOnClickListener(listener)
    }

    fun setShareClickListener(listener: OnClickListener) {
        ivShare.setOnClickListener(listener)
    }

    /**
     * The lambda is wrapped in a listener, and the clicked View is not passed to it.
     */
    fun setSearchClickListener(method: () -> Unit) {
        ivSearch.setOnClickListener { method() }
    }

    fun setShareClickListener(method: () -> Unit) {
        ivShare.setOnClickListener { method() }
    }
}
