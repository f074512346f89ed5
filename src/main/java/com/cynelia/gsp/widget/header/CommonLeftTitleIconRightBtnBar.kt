/*
 * Builds a header bar by inflating a layout into this LinearLayout, then finding its left title,
 * left icon, right icon and right text, and setting them from XML attributes when any are given.
 * Each part takes a show flag and a resource id, with defaults when an attribute is absent. After
 * construction, callers attach click handlers and can swap between showing the right icon and the
 * right text. The four views found in the constructor are the state that every public method works
 * on.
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

class CommonLeftTitleIconRightBtnBar : LinearLayout {
    private lateinit var tvLeftTitle: TextView
    private lateinit var ivLeftIcon: ImageView
    private lateinit var ivRightIcon: ImageView
    private lateinit var tvRightText: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflating with this as the root attaches the layout's children directly to the bar, so
        // the findViewById calls below search those children.
        LayoutInflater.from(context).inflate(R.layout.layout_left_title_icon_right_btn, this)
        tvLeftTitle = findViewById(R.id.tv_left_title)
        ivLeftIcon = findViewById(R.id.iv_left_icon)
        ivRightIcon = findViewById(R.id.iv_right_icon)
        tvRightText = findViewById(R.id.tv_right_text)

        // With no XML attributes, as from the one-argument constructor, none of this block runs
        // and every child keeps what the inflated layout gives it.
        if (attrs != null) {
            val attributes =
                context.obtainStyledAttributes(attrs, R.styleable.CommonLeftTitleIconRightBtnBar)
            //Set background
            setBackgroundColor(
                attributes.getColor(
                    R.styleable.CommonLeftTitleIconRightBtnBar_cltir_background,
                    resources.getColor(R.color.colorStatusBar, null)
                )
            )

            //Set LeftTitle
            tvLeftTitle.visibility =
                if (attributes.getBoolean(R.styleable.CommonLeftTitleIconRightBtnBar_cltir_left_title_show, true))
                    View.VISIBLE
                else View.GONE
            // The title is read as a resource id, so only a string reference is used; a missing
            // attribute or a literal string falls back to app_name.
            tvLeftTitle.setText(
                attributes.getResourceId(R.styleable.CommonLeftTitleIconRightBtnBar_cltir_left_title, R.string.app_name)
            )

            //Set LeftIcon
            ivLeftIcon.visibility =
                if (attributes.getBoolean(R.styleable.CommonLeftTitleIconRightBtnBar_cltir_left_icon_show, true))
                    View.VISIBLE
                else View.GONE
            // If no icon is given, the left icon shows icon_back_black.
            ivLeftIcon.setImageResource(
                attributes.getResourceId(
                    R.styleable.CommonLeftTitleIconRightBtnBar_cltir_left_icon,
                    R.drawable.icon_back_black
                )
            )

            //Set RightIcon
            ivRightIcon.visibility =
                if (attributes.getBoolean(
                        R.styleable.CommonLeftTitleIconRightBtnBar_cltir_right_icon_show,
                        true
                    )
                ) View.VISIBLE
                else View.GONE
            // If no icon is given, the right icon shows icon_share_black.
            ivRightIcon.setImageResource(
                attributes.getResourceId(
                    R.styleable.CommonLeftTitleIconRightBtnBar_cltir_right_icon,
                    R.drawable.icon_share_black
                )
            )

            //Set RightText
            tvRightText.visibility =
                if (attributes.getBoolean(
                        R.styleable.CommonLeftTitleIconRightBtnBar_cltir_right_text_show,
                        false
                    )
                ) View.VISIBLE
                else View.GONE
            // Unlike the other parts, the right text is hidden unless its show flag is true, and
            // it has no default text: an id of 0 means the attribute is absent, so setText is
            // skipped and the layout's own text stays.
            attributes.getResourceId(
                R.styleable.CommonLeftTitleIconRightBtnBar_cltir_right_text, 0
            ).takeIf {
                it != 0
            }?.let {
                tvRightText.setText(it)
            }
            // the icons' words show with them
            findViewById<View>(R.id.tv_left_icon_word).visibility = ivLeftIcon.visibility
            // The word labels copy the icons' visibility only once, here; later calls to
            // setRightTextVisible change the right icon but not this label.
            findViewById<View>(R.id.tv_right_icon_word).visibility = ivRightIcon.visibility

            // Every read from the TypedArray happens above, because it must not be used after
            // recycle.
            attributes.recycle()
        }
    }

    /**
     * Passing null leaves the title empty.
     */
    fun setTitle(title: String?) {
        tvLeftTitle.text = title
    }

    /**
     * The icon and the title share one listener, so tapping either runs the same action; a later
     * call to either overload replaces both.
     */
    fun setLeftClickListener(listener: OnClickListener) {
        ivLeftIcon.setOnClickListener(listener)
        tvLeftTitle.setOnClickListener(listener)
    }

    /**
     * Each view gets its own wrapper listener, and the clicked View is not passed to the lambda.
     */
    fun setLeftClickListener(method: () -> Unit) {
        ivLeftIcon.setOnClickListener { method() }
        tvLeftTitle.setOnClickListener { method() }
    }

    /**
     * Only the right icon gets this listener; the right text has its own setter below.
     */
    fun setRightClickListener(listener: OnClickListener) {
        ivRightIcon.setOnClickListener(listener)
    }

    fun setRightTextClickList(listener: OnClickListener) {
        tvRightText.setOnClickListener(listener)
    }

    /**
     * The right text and right icon act as alternatives: true shows the text and removes the icon
     * from layout, false does the reverse, whatever the XML show flags said.
     */
    fun setRightTextVisible(isVisible: Boolean) {
        if (isVisible) {
            tvRightText.visibility = VISIBLE
            ivRightIcon.visibility = GONE
        } else {
            tvRightText.visibility = GONE
            ivRightIcon.visibility = VISIBLE
        }
    }

    fun getRightText(): CharSequence {
        return tvRightText.text
    }

    fun setRightText(text: String) {
        tvRightText.text = text
    }

    /**
     * True only for VISIBLE; both INVISIBLE and GONE give false.
     */
    fun getRightTextVisible() : Boolean {
        return tvRightText.visibility == View.VISIBLE
    }
}
