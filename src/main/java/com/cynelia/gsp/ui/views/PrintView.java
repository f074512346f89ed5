/*
 * An ImageView that shows a PrintDrawable built from its XML attributes by
 * PrintViewUtils.initIcon, and that keeps the drawable so its text can be changed later.
 */
package com.cynelia.gsp.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cynelia.gsp.utils.PrintViewUtils;

/**
 * 显示图标字体字符的图标控件（属性见 R.styleable.PrintView）
 */
public class PrintView extends ImageView {
    private PrintDrawable mIcon;

    public PrintView(Context context) {
        this(context, null);
    }

    public PrintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIcon = PrintViewUtils.initIcon(context, attrs, false);
        setImageDrawable(mIcon);
    }

    public void setIconText(CharSequence iconText) {
        mIcon.setIconText(iconText);
        // Clearing the drawable first makes ImageView rebind it; a second setImageDrawable call
        // with the same instance would be skipped.
        setImageDrawable(null);
        setImageDrawable(mIcon);
    }
}
