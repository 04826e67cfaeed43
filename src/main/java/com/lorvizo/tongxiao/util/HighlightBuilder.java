/*
 * Turns text with delimiter-marked runs into one coloured CharSequence. A caller chains from(),
 * the setters and build(). build() walks the text once and switches between normal and highlighted
 * at each delimiter. It hands every run between delimiters to append(), which adds the run with
 * its own colour span.
 */
package com.lorvizo.tongxiao.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 按分隔符给文字上色：分隔符里的部分用高亮色，其余用普通色，分隔符本身去掉。
 * 例如 from("{A}：hi").setDelimiters("{}") 得到 "A：hi"，"A" 为高亮色。
 */
public class HighlightBuilder {

    private final String text;
    private char open = '{';
    private char close = '}';
    /**
     * Both colours stay 0 unless set, and 0 as an ARGB colour is fully transparent.
     */
    private int highlightColor;
    private int normalColor;

    private HighlightBuilder(String text) {
        this.text = text;
    }

    public static HighlightBuilder from(String text) {
        return new HighlightBuilder(text);
    }

    /**
     * 两个字符：开始和结束的分隔符，如 "{}"。
     */
    public HighlightBuilder setDelimiters(String delimiters) {
        // Only the first two characters are read; a shorter string throws
        // StringIndexOutOfBoundsException.
        open = delimiters.charAt(0);
        close = delimiters.charAt(1);
        return this;
    }

    public HighlightBuilder setHighlightColor(int color) {
        highlightColor = color;
        return this;
    }

    public HighlightBuilder setNormalColor(int color) {
        normalColor = color;
        return this;
    }

    public CharSequence build() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean inside = false;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // An open delimiter counts only outside a run and a close only inside one. So "{a{b}c"
            // gives "a{b" highlighted and "c" normal, and "x{y" leaves "y" highlighted to the end.
            if ((!inside && c == open) || (inside && c == close)) {
                append(builder, text.substring(start, i), inside ? highlightColor : normalColor);
                inside = !inside;
                start = i + 1;
            }
        }
        // Appends the tail after the last delimiter, highlighted if a run was left open.
        append(builder, text.substring(start), inside ? highlightColor : normalColor);
        return builder;
    }

    private static void append(SpannableStringBuilder builder, String part, int color) {
        // Empty runs, such as the one before a leading delimiter or between adjacent ones, add no
        // zero-length span.
        if (part.length() == 0) {
            return;
        }
        int start = builder.length();
        builder.append(part);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
