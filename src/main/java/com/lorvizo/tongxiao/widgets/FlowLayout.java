/*
 * onMeasure measures every visible child, then runs flowRows() without placing anything to learn
 * the height. onLayout runs the same walk again with placement on. Both steps are static, and
 * FlowRadioGroup calls them on its own children. Every child's params must be MarginLayoutParams,
 * which the overridden params methods ensure.
 */
package com.lorvizo.tongxiao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit
 * the width. Children keep their own sizes and margins.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = measureRows(this, widthMeasureSpec, heightMeasureSpec);
        // The width is always the spec's size, not the width of the widest row. The height is the
        // rows' total, capped by an AT_MOST spec and replaced by an EXACTLY one.
        setMeasuredDimension(resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // At the width used in measurement, the rows break at the same children as when the height
        // was found.
        flowRows(this, r - l, true);
    }

    /**
     * Measures each visible child of group against the width in widthSpec and returns the height
     * the rows need, paddings included.
     */
    static int measureRows(ViewGroup group, int widthSpec, int heightSpec) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Padding and the child's margins are subtracted from the available size, so a
            // MATCH_PARENT child fills a row's width exactly.
            child.measure(getChildMeasureSpec(widthSpec, group.getPaddingLeft() + group.getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width),
                    getChildMeasureSpec(heightSpec, group.getPaddingTop() + group.getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height));
        }
        return flowRows(group, MeasureSpec.getSize(widthSpec), false);
    }

    /**
     * Walks the measured children in rows within width; places them when layout is true.
     * Returns the total height.
     */
    static int flowRows(ViewGroup group, int width, boolean layout) {
        int right = width - group.getPaddingRight();
        int x = group.getPaddingLeft();
        int y = group.getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            int h = lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
            // A row wraps only when the child overflows and the row already holds something, so an
            // over-wide child gets a row to itself with no empty row before it. Example: width
            // 300, no padding, children 120 wide. The first two sit at x 0 and 120; the third
            // would end at 360, so it starts the next row at y equal to the first row's height.
            if (x + w > right && x > group.getPaddingLeft()) {
                x = group.getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                int cl = x + lp.leftMargin;
                int ct = y + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            }
            x += w;
            // A row is as tall as its tallest child, margins included.
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight + group.getPaddingBottom();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
