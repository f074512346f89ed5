/*
 * Builds a PrintDrawable from a view's XML attributes: icon text, font path, colour and size are
 * read from the PrintView styleable by index and passed to the builder.
 */
package com.cynelia.gsp.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.cynelia.gsp.R;
import com.cynelia.gsp.ui.views.PrintDrawable;

public class PrintViewUtils {
    private PrintViewUtils() {
    }

    public static PrintDrawable initIcon(Context context, AttributeSet attrs, boolean honorPadding) {
        PrintDrawable.Builder builder = new PrintDrawable.Builder(context);

        // With null attrs the drawable is built from the builder's defaults.
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PrintView);
            if (a.hasValue(4)) {
                String icon = a.getString(4);
                builder.iconText(icon);
            }

            // The font is loaded from assets only when honorPadding is false.
            if (!honorPadding && a.hasValue(2)) {
                String fontPath = a.getString(2);
                Typeface typeface = TypefaceManager.load(context.getAssets(), fontPath);
                builder.iconFont(typeface);
            }

            if (a.hasValue(1)) {
                final ColorStateList colors = a.getColorStateList(1);
                builder.iconColor(colors);
            }

            // A missing size reads as 0 and is still passed to iconSize.
            final int iconSize = a.getDimensionPixelSize(3, 0);
            builder.iconSize(0, iconSize);
            // The TypedArray has to be recycled after its last read, so all reads happen above.
            a.recycle();
        }

        return builder.build();
    }
}
