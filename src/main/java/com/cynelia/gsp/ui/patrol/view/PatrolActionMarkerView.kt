/*
 * A small centered label with white 8sp text on a red rounded background, which sets its own
 * background, text style and size in code.
 */
package com.cynelia.gsp.ui.patrol.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.cynelia.gsp.R

class PatrolActionMarkerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        setBackgroundResource(R.drawable.shape_red_round_bg)
        setTextColor(Color.WHITE)
        setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            8f
        )
        gravity = Gravity.CENTER
        // These sizes are raw pixels rather than dp, so the marker's physical size changes with
        // screen density.
        layoutParams = ViewGroup.LayoutParams(40, 40)
    }
}
