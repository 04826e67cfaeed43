/*
 * Collapsing is decided during measurement. setText() and a toggle tap set the relayout flag. The
 * next onMeasure measures the full text and, only when it runs past four lines, caps it at four if
 * collapsed and shows the toggle. Measures without the flag keep the current line limit.
 */
package com.lorvizo.tongxiao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;

/**
 * A text that shows at most MAX_COLLAPSED_LINES lines, with a "全文" / "收起" toggle under it
 * when the text is longer. Both views are built in code.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 4;

    private TextView textView;
    private TextView toggleView;
    private boolean collapsed = true;
    /**
     * Set when the text or the collapsed state changes; onMeasure clears it after its two-pass
     * measure.
     */
    private boolean relayout;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.text_content));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setTextColor(getResources().getColor(R.color.js_green));
        toggleView.setGravity(Gravity.RIGHT);
        toggleView.setVisibility(View.GONE);
        toggleView.setOnClickListener(this);
        addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows text collapsed.
     */
    public void setText(CharSequence text) {
        collapsed = true;
        relayout = true;
        textView.setText(text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        relayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While the view is GONE the flag stays set, so the check runs on the first measure after
        // the view becomes visible.
        if (!relayout || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // Measure the whole text first to learn whether it needs the toggle at all.
        toggleView.setVisibility(View.GONE);
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getLineCount() is valid here because the text was just measured with no line limit.
        if (textView.getLineCount() <= MAX_COLLAPSED_LINES)
            return;
        // For example, a six-line text shows four lines with "全文" while collapsed, and all six
        // with "收起" after a tap.
        if (collapsed)
            textView.setMaxLines(MAX_COLLAPSED_LINES);
        toggleView.setText(collapsed ? "全文" : "收起");
        toggleView.setVisibility(View.VISIBLE);
        // A second measure is needed because the line limit and the toggle's visibility changed
        // after the first.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
