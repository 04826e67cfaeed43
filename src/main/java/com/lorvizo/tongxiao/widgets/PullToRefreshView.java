/*
 * The header moves by changes to its top margin. onInterceptTouchEvent takes the gesture from the
 * content only for a downward move while the content is at its top, and onTouchEvent then follows
 * the finger at half speed. On release, the margin decides between headerRefreshing(), which pins
 * the header open and calls the listener, and onHeaderRefreshComplete(), which hides it again. The
 * refreshing flag blocks further pulls until the owner calls onHeaderRefreshComplete().
 */
package com.lorvizo.tongxiao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical LinearLayout around one scrolling view (from the layout). A header built in code
 * sits above it, hidden by a negative top margin. When the content is at its top, pulling down
 * reveals the header; releasing with the header fully shown starts a refresh, which
 * onHeaderRefreshComplete() ends.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    private OnHeaderRefreshListener headerRefreshListener;
    private boolean enablePullTorefresh = true;
    // Pulling up for more is not offered: no caller sets a footer listener, so only the
    // caller's choice is kept.
    private boolean enablePullLoadMore = true;
    /**
     * True from the start of a refresh until onHeaderRefreshComplete(); pulls are ignored
     * meanwhile.
     */
    private boolean refreshing;

    private View headerView;
    private ProgressBar headerProgress;
    private TextView headerHint;
    private int headerHeight;
    /**
     * Raw Y of the previous touch event, in screen coordinates, so it does not shift when the
     * header moves the content.
     */
    private int lastY;

    public PullToRefreshView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // The header is 60dp tall, and a negative top margin of the same size keeps it above the
        // visible area.
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        header.addView(headerProgress);
        headerHint = new TextView(context);
        // A left padding of headerHeight / 7, about 8.6dp, separates the hint from the spinner.
        headerHint.setPadding(headerHeight / 7, 0, 0, 0);
        headerHint.setText("下拉刷新");
        header.addView(headerHint);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        lp.topMargin = -headerHeight;
        // Index 0 puts the header before the content from the layout, which becomes child 1.
        addView(header, 0, lp);
        headerView = header;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setEnablePullTorefresh(boolean enable) {
        enablePullTorefresh = enable;
    }

    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        enablePullLoadMore = enable;
    }

    /**
     * Shows the header refreshing and calls the listener, as a completed pull would.
     */
    public void headerRefreshing() {
        refreshing = true;
        // A margin of 0 shows the header fully, which also snaps back a header pulled past that
        // point.
        setHeaderTopMargin(0);
        headerProgress.setVisibility(View.VISIBLE);
        headerHint.setText("正在刷新...");
        if (headerRefreshListener != null)
            headerRefreshListener.onHeaderRefresh(this);
    }

    public void onHeaderRefreshComplete() {
        refreshing = false;
        setHeaderTopMargin(-headerHeight);
        headerProgress.setVisibility(View.GONE);
        headerHint.setText("下拉刷新");
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int margin) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.topMargin = margin;
        // setLayoutParams() triggers the layout pass that applies the new margin.
        headerView.setLayoutParams(lp);
    }

    /**
     * @return whether the content view (the child under the header) shows its top
     */
    private boolean contentAtTop() {
        // Without a content child, any downward pull may start.
        if (getChildCount() < 2)
            return true;
        View content = getChildAt(1);
        if (content instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) content;
            View first = list.getChildAt(0);
            // At the top means the first item is position 0 and is not scrolled under the top
            // padding; an empty list counts as at the top.
            return list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= list.getPaddingTop());
        }
        // Other views, such as a ScrollView, are at the top when not scrolled.
        return content.getScrollY() == 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            // lastY is updated only on touch-down here, so the pull direction is measured from
            // where the finger went down.
            case MotionEvent.ACTION_MOVE:
                // Only a downward pull of content at its top is taken from the child.
                return enablePullTorefresh && !refreshing && y - lastY > 0 && contentAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the following moves coming here when no child takes
                // the touch.
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (enablePullTorefresh && !refreshing) {
                    // The header moves half the finger's distance and never above fully hidden.
                    // Example: with a 180px header, a 360px drag takes the margin from -180 to 0,
                    // where the hint asks for release.
                    int margin = Math.max(-headerHeight, getHeaderTopMargin() + (y - lastY) / 2);
                    setHeaderTopMargin(margin);
                    headerHint.setText(margin >= 0 ? "松开刷新数据" : "下拉刷新");
                }
                // Updated even when pulling is off, so each delta covers only one event.
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) {
                    // Only a release with the header fully shown refreshes; a cancel or a shorter
                    // pull hides the header.
                    if (getHeaderTopMargin() >= 0 && e.getAction() == MotionEvent.ACTION_UP)
                        headerRefreshing();
                    else
                        onHeaderRefreshComplete();
                }
                return true;
        }
        return super.onTouchEvent(e);
    }
}
