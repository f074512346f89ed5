/*
 * Builds spannable text for pollutant names and units by shrinking and shifting the digits that
 * belong below or above the line. getSymbolText finds each name from the SUBSCRIPTS table and
 * gives its digit part a subscript plus a 70% size span through mark; getUnitMi does the same with
 * a superscript for a unit's final digit. The public constants are built once at class load and
 * shared, while the getters build a fresh builder on every call.
 */
package com.cynelia.gsp.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;

/**
 * 污染物化学符号：下标（PM₂.₅、SO₂…）与单位上标（m³）
 */
public class SymbolUtil {

    /**
     * Each pair is a name to find and its trailing part to subscript; the second string must be a
     * suffix of the first, because the span start is counted back from the end of the match.
     */
    private static final String[][] SUBSCRIPTS = {{"PM2.5", "2.5"}, {"PM25", "25"}, {"PM10", "10"},
            {"SO2", "2"}, {"NO2", "2"}, {"O3", "3"}, {"CO2", "2"}};

    public static final SpannableStringBuilder PM25Symbol = getSymbolText("PM2.5");
    public static final SpannableStringBuilder PM10Symbol = getSymbolText("PM10");
    public static final SpannableStringBuilder SO2Symbol = getSymbolText("SO2");
    public static final SpannableStringBuilder NO2Symbol = getSymbolText("NO2");
    public static final SpannableStringBuilder O3Symbol = getSymbolText("O3");

    public static SpannableStringBuilder getPM25Symbol() {
        return getSymbolText("PM2.5");
    }

    public static SpannableStringBuilder getPM10Symbol() {
        return getSymbolText("PM10");
    }

    public static SpannableStringBuilder getSO2Symbol() {
        return getSymbolText("SO2");
    }

    public static SpannableStringBuilder getNO2Symbol() {
        return getSymbolText("NO2");
    }

    public static SpannableStringBuilder getO3Symbol() {
        return getSymbolText("O3");
    }

    /**
     * 单位的上标，如 m3 → m³
     */
    public static SpannableStringBuilder getUnitMi(String unit) {
        SpannableStringBuilder builder = new SpannableStringBuilder(unit);
        // Only one final digit is raised, and a one-character unit is left alone: "m3" gets a
        // raised 3, while "3" or "m" get no span.
        if (unit.length() > 1 && Character.isDigit(unit.charAt(unit.length() - 1))) {
            mark(builder, unit.length() - 1, unit.length(), new SuperscriptSpan());
        }
        return builder;
    }

    /**
     * 文字中的污染物名称，其数字改为下标
     */
    public static SpannableStringBuilder getSymbolText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // Matching runs on an uppercased copy, so "pm2.5" and "So2" are found too; the indices
        // found there are applied to the original text.
        String upper = builder.toString().toUpperCase();
        // Marks characters already subscripted, so a later table entry matching the same digits
        // adds no second pair of spans.
        boolean[] done = new boolean[upper.length()];
        for (String[] symbol : SUBSCRIPTS) {
            int from = 0;
            int index;
            while ((index = upper.indexOf(symbol[0], from)) >= 0) {
                int end = index + symbol[0].length();
                int start = end - symbol[1].length();
                // A match right after a letter is skipped as part of a longer word, so the "O3"
                // inside "NO3" stays plain; names starting with PM are exempt from this check.
                boolean inWord = index > 0 && Character.isLetter(upper.charAt(index - 1)) && !symbol[0].startsWith("PM");
                if (!done[start] && !inWord) {
                    mark(builder, start, end, new SubscriptSpan());
                    for (int i = start; i < end; i++) {
                        done[i] = true;
                    }
                }
                // Scanning resumes after the whole match, so overlapping occurrences of one name
                // are not marked twice.
                from = end;
            }
        }
        return builder;
    }

    private static void mark(SpannableStringBuilder builder, int start, int end, Object span) {
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Every marked range is also shrunk to 70%; exclusive bounds keep text inserted at either
        // edge outside both spans.
        builder.setSpan(new RelativeSizeSpan(0.7f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
