/*
 * Builds a header bar with a select icon and a title on the left and two configurable right icons,
 * each with a word label. The constructor inflates the layout, finds the views and, when XML
 * attributes exist, sets the background, title and both right icons. Right icon visibility is set
 * through setRightIcon1Visible and setRightIcon2Visible. Those two methods keep each label's
 * visibility equal to its icon's, both during construction and on any later call.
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

class CommonLeftTitleSelectRightBtnBar : LinearLayout {
    private lateinit var ivSelect: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var ivRight1: ImageView
    private lateinit var ivRight2: ImageView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The lookups below depend on this inflation having attached the layout's children to the
        // bar.
        LayoutInflater.from(context).inflate(R.layout.layout_left_title_select_right_btn, this)
        // Nothing in this class sets the select icon's image or visibility, so these come from the
        // layout.
        ivSelect = findViewById(R.id.iv_select)
        tvTitle = findViewById(R.id.common_title)
        ivRight1 = findViewById(R.id.iv_1)
        ivRight2 = findViewById(R.id.iv_2)

        // With no attributes, neither the background nor any right icon is configured, and the
        // labels keep their inflated visibility.
        if (attrs != null) {
            // The default background is colorStatusBar, resolved with a null theme.
            val attributes =
                context.obtainStyledAttributes(attrs, R.styleable.CommonLeftTitleSelectRightBtnBar)
            //Set background
            setBackgroundColor(
                attributes.getColor(
                    R.styleable.CommonLeftTitleSelectRightBtnBar_ltsr_background,
                    resources.getColor(R.color.colorStatusBar, null)
                )
            )

            //Set Title
            tvTitle.setText(
                attributes.getResourceId(R.styleable.CommonLeftTitleSelectRightBtnBar_ltsr_title, R.string.app_name)
            )

            //Set RightIcon1
            setRightIcon1Visible(
                attributes.getBoolean(R.styleable.CommonLeftTitleSelectRightBtnBar_ltsr_right_icon_1_show, true)
            )
            // If no icons are given, the first right icon shows icon_search_gray and the second
            // icon_share_black.
            ivRight1.setImageResource(
                attributes.getResourceId(
                    R.styleable.CommonLeftTitleSelectRightBtnBar_ltsr_right_icon_1,
                    R.drawable.icon_search_gray
                )
            )

            //Set RightIcon2
            setRightIcon2Visible(
                attributes.getBoolean(R.styleable.CommonLeftTitleSelectRightBtnBar_ltsr_right_icon_2_show, true)
            )
            ivRight2.setImageResource(
                attributes.getResourceId(
                    R.styleable.CommonLeftTitleSelectRightBtnBar_ltsr_right_icon_2,
                    R.drawable.icon_share_black
                )
            )

            // Every attribute is read above, because the TypedArray must not be used after
            // recycle.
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
     * The select icon and the title share the handler, so either tap runs it; the last call of
     * either overload wins.
     */
    fun setLeftClickListener(method: () -> Unit) {
        ivSelect.setOnClickListener { method() }
        tvTitle.setOnClickListener { method() }
    }

    fun setLeftClickListener(listener: OnClickListener) {
        ivSelect.setOnClickListener(listener)
        tvTitle.setOnClickListener(listener)
    }

    /**
     * Each right icon keeps one listener, and a later call to either overload replaces it.
     */
    fun setRightIcon1ClickListener(listener: OnClickListener) {
        ivRight1.setOnClickListener(listener)
    }

    fun setRightIcon2ClickListener(listener: OnClickListener) {
        ivRight2.setOnClickListener(listener)
    }

    fun setRightIcon1ClickListener(method: () -> Unit) {
        ivRight1.setOnClickListener { method() }
    }

    fun setRightIcon2ClickListener(method: () -> Unit) {
        ivRight2.setOnClickListener { method() }
    }

    /**
     * This runs from the constructor after the fields are assigned, so the icon is ready. GONE
     * rather than INVISIBLE collapses the icon's space, and the label is looked up by id on each
     * call.
     */
    fun setRightIcon1Visible(isShow: Boolean) {
        ivRight1.visibility = if (isShow) VISIBLE else GONE
        // the icon's word shows with it
        findViewById<View>(R.id.tv_1_word).visibility = ivRight1.visibility
    }

    /**
     * Same rule as for the first icon: the tv_2_word label always takes ivRight2's new visibility.
     */
    fun setRightIcon2Visible(isShow: Boolean) {
        ivRight2.visibility = if (isShow) VISIBLE else GONE
        findViewById<View>(R.id.tv_2_word).visibility = ivRight2.visibility
    }
}
