/*
 * Static helpers that place compound drawables on a TextView and turn "title-value" detail strings
 * into bold HTML. They also read server strings where null, empty or the literal "null" means
 * missing, and format numbers so that needless decimals are dropped.
 */
package com.cynelia.gsp.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.DecimalFormat;

public class StringUtil {

    public static void modifyTextViewDrawable(TextView v, Drawable drawable, int position) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // 设置在 左、上、右、下 的位置
        if (position == 0) {
            v.setCompoundDrawables(drawable, null, null, null);
        } else if (position == 1) {
            v.setCompoundDrawables(null, drawable, null, null);
        } else if (position == 2) {
            v.setCompoundDrawables(null, null, drawable, null);
        } else {
            v.setCompoundDrawables(null, null, null, drawable);
        }
    }

    /**
     * Each ';'-separated part is split on '-' and only the first two pieces are used:
     * "Name-Tom;Age-3-x" gives bold "Name" with "Tom" and bold "Age" with "3", while a part with
     * no '-' is appended as plain text.
     */
    public static String handleDetailStrtoHtml(String detail) {
        StringBuilder result = new StringBuilder();
        if (null == detail) return result.toString();
        if (detail.contains(";")) {
            String[] array = detail.split(";");
            for (String s : array) {
                String[] ss = s.split("-");
                if (ss.length >= 2) {
                    result.append(buildDetailLine(ss[0], ss[1]));
                } else {
                    result.append(s);
                }
            }
        } else {
            String[] array = detail.split("-");
            if (array.length >= 2) {
                result.append(buildDetailLine(array[0], array[1]));
            } else {
                result.append(detail);
            }
        }
        return result.toString();
    }


    private static String buildDetailLine(String title, String value) {
        // Same bold title as buildLabel, followed by the value and an HTML line break.
        return"<b><font color=\"#333333\">" + title + "</font></b> " + value + " <br>";
    }

    public static String buildLabel(String title) {
        return "<b><font color=\"#333333\">" + title + "</font></b> ";
    }

    /**
     * 详情中的标签（如“分配给:”“登记人:”）转成加粗的 html
     */
    public static String labelToHtml(String label) {
        return buildLabel(label);
    }

    public static String getStringNotNull(String source) {
        return getStringNotNull(source, "");
    }

    public static String getStringNotNull(String source, String defaultValue) {
        // The literal text "null" counts as missing, the same as null or empty.
        return source == null || TextUtils.isEmpty(source) || TextUtils.equals(source, "null") ? defaultValue : source;
    }

    public static float getFloatNotNull(String source) {
        // Non-numeric text still reaches Float.parseFloat and throws NumberFormatException.
        return source == null || TextUtils.isEmpty(source) || TextUtils.equals(source, "null") ? 0 : Float.parseFloat(source);
    }

    public static float getFloatNotNull(String source, float defalutValue) {
        return source == null || TextUtils.isEmpty(source) || TextUtils.equals(source, "null") ? defalutValue : Float.parseFloat(source);
    }

    public static double getDoubleNotNull(String source, float defalutValue) {
        return source == null || TextUtils.isEmpty(source) || TextUtils.equals(source, "null") ? defalutValue : Double.parseDouble(source);
    }

    public static String getStringWithOut0(String source) {
        if (source == null || TextUtils.isEmpty(source) || TextUtils.equals(source, "null")) {
            // Missing values are returned unchanged, not replaced.
            return source;
        } else {
            // "#.#" keeps at most one decimal and drops a trailing zero, so "3.50" gives "3.5" and
            // "2.0" gives "2".
            String pattern = source.contains(".") ? "#.#" : "#";
            DecimalFormat decimalFormat = new DecimalFormat(pattern);
            return decimalFormat.format(Float.parseFloat(source));
        }
    }

    public static String getStringWithPoint(String source, int pointCount) {
        if (source == null || TextUtils.isEmpty(source) || TextUtils.equals(source, "null")) {
            return source;
        } else {
            String pattern = "#";
            // Builds "#" followed by a point and pointCount '#' signs, so 2 gives "#.##" and
            // "3.456" becomes "3.46"; a pointCount of 0 leaves "#".
            for (int i = 0; i < pointCount; i++) {
                if (i == 0) pattern += ".";
                pattern += "#";
            }
            // A source without a point is printed as a whole number, whatever pointCount is.
            if (!source.contains(".")) pattern = "#";

            DecimalFormat decimalFormat = new DecimalFormat(pattern);
            return decimalFormat.format(Float.parseFloat(source));
        }
    }
}
