/*
 * Builds one equal-width TextView tab for each adapter page and draws a 2 dp line under the
 * current tab. setViewPager registers a PageListener whose scroll events store the page index and
 * offset and trigger a redraw, and onDraw moves the line between two tabs in proportion to that
 * offset. A tab tap only sets the pager's item, and the resulting scroll events move the line.
 * Every pager event is passed on to an optional listener after the strip has updated.
 */
package com.lorvizo.tabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs for a ViewPager: one tab per page titled with the adapter's page title, the row filling
 * the width; a tap selects the page, and a line under the tabs follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int INDICATOR_COLOR = 0xFF00CDAE;
    private static final int TEXT_COLOR = 0xFF666666;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    /**
     * 2 dp converted to pixels once in the constructor; this is the thickness of the line.
     */
    private final int indicatorHeight;
    private ViewPager pager;
    /**
     * Null until set, and each callback checks for null before passing an event on.
     */
    private ViewPager.OnPageChangeListener delegateListener;
    /**
     * Index of the page at the left edge while scrolling. onDraw uses it as the tab the line
     * starts from, so it must be a valid child index.
     */
    private int currentPosition;
    /**
     * Fraction of the way toward the next page, from 0 up to just under 1, as reported by
     * onPageScrolled.
     */
    private float currentPositionOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the full width when the tabs would otherwise be narrower.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared, and then the line would never be
        // painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(INDICATOR_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Registered before the tabs are built, so later scroll events redraw the line.
        pager.addOnPageChangeListener(new PageListener());
        tabsContainer.removeAllViews();
        // The pager must already have an adapter, because getAdapter() is dereferenced directly.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(TEXT_COLOR);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new TabClickListener(i));
            // Width 0 with weight 1 splits the row evenly, e.g. three tabs each take a third.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
        }
        // The offset keeps its last value until the next scroll event arrives.
        currentPosition = pager.getCurrentItem();
        invalidate();
    }

    /**
     * Gets the pager's page events after the strip has followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Moving from tab 1 to tab 2 at offset 0.25, left becomes left1 + (left2 - left1) * 0.25,
        // a quarter of the way. The last tab has no next tab, so the line stays put.
        if (currentPositionOffset > 0F && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        // Fills a band indicatorHeight pixels tall at the bottom of the strip.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class TabClickListener implements OnClickListener {
        final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Nothing is drawn here; the scroll events caused by this call move the line.
            pager.setCurrentItem(position);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // invalidate schedules onDraw, which reads these two fields.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // No redraw is needed here, because onPageScrolled already tracks the line.
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    }
}
