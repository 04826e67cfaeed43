/*
 * Replaces RadioGroup's linear measure and layout with FlowLayout's static row walk. RadioGroup's
 * layout params extend MarginLayoutParams, so the casts in that walk hold.
 */
package com.lorvizo.tongxiao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose buttons flow into rows like FlowLayout's children; checking still works
 * as in any RadioGroup.
 */
public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = FlowLayout.measureRows(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        FlowLayout.flowRows(this, r - l, true);
    }

    /**
     * @return the position among the children of the checked button, or -1 when none is checked
     */
    public int getCheckedRadioButtonIndex() {
        // With nothing checked the id is -1, findViewById gives null and indexOfChild returns -1.
        // The index counts all children, including non-buttons and hidden ones.
        return indexOfChild(findViewById(getCheckedRadioButtonId()));
    }
}
