/*
 * Two separate triggers drive the list. onTouchEvent grows and shrinks the header row while the
 * first row is on screen, and on release decides whether to refresh. onScrollStateChanged, a
 * footer tap and an upward release at the end start a load. pullRefreshing and pullLoading record
 * running operations, and each stays set until the owner's stop call. The list registers itself as
 * its own scroll listener and forwards every scroll event to the owner's listener.
 */
package com.lorvizo.tongxiao.widgets.xListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header and a load-more footer, both built in code.
 * The header is the list's first header view, so getHeaderViewsCount() is 1 before the callers
 * add any of their own. Pulling the header down past its full height and releasing calls
 * OnPullListener.onRefresh(); reaching the end of the list (or tapping the footer) while
 * loading is enabled calls onLoadMore(). The owner ends each with stopRefresh() / stopLoadMore().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The owner's refresh and load-more callbacks.
     */
    public interface OnPullListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * A scroll listener that also hears every touch drag of the list (which, at the top, pulls
     * the refresh header); it gets the header view.
     */
    public interface OnScrollRefreshListener extends AbsListView.OnScrollListener {
        /**
         * Called on every touch move that changes the finger's Y, whether or not the header then
         * moves.
         */
        void onHeaderTouch(View header);
    }

    // A drag moves the header by its distance divided by this, so the pull feels heavy.
    private static final float OFFSET_RADIO = 1.8f;

    private OnPullListener pullListener;
    /**
     * Receives every scroll event after the list's own handling; when null, nothing is forwarded.
     */
    private OnScrollListener scrollListener;

    private LinearLayout headerView;
    private LinearLayout headerContent;
    private ProgressBar headerProgress;
    private TextView headerHint;
    /**
     * Full header height in pixels; a pull must go beyond it before a release refreshes.
     */
    private int headerHeight;

    private LinearLayout footerView;
    private LinearLayout footerContent;
    private ProgressBar footerProgress;
    private TextView footerHint;

    /**
     * Refresh is on by default; loading more stays off until setPullLoadEnable(true).
     */
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing;
    private boolean enablePullLoad;
    private boolean pullLoading;

    /**
     * -1 means no touch-down has been seen yet, and onTouchEvent then starts the gesture from the
     * first move.
     */
    private float lastY = -1;
    private float downY;
    private int touchSlop;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Calls the superclass directly because the overridden setOnScrollListener only stores the
        // owner's listener.
        super.setOnScrollListener(this);
        // Touch slop is the minimum upward drag that counts as a pull for loading more.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);

        // The header's visible height is the height of headerView; its content keeps a fixed
        // height and sits at the bottom, so pulling reveals it from below.
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.BOTTOM);
        // Height 0 hides the header until a pull gives it height.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        headerContent = new LinearLayout(context);
        headerContent.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        headerContent.addView(headerProgress);
        headerHint = new TextView(context);
        headerHint.setPadding((int) (8 * density), 0, 0, 0);
        headerContent.addView(headerHint);
        headerView.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        setHeaderState();
        // The header is not selectable, so it takes no clicks or focus. Adding it in the
        // constructor places it before any header the caller adds.
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerContent = new LinearLayout(context);
        footerContent.setGravity(Gravity.CENTER);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerProgress.setVisibility(View.GONE);
        footerContent.addView(footerProgress);
        footerHint = new TextView(context);
        footerHint.setText("查看更多");
        footerHint.setPadding((int) (8 * density), 0, 0, 0);
        footerContent.addView(footerHint);
        // The footer row stays in the list but has no height while its content is GONE.
        footerContent.setVisibility(View.GONE);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap loads more under the same guards as a scroll to the end.
                startLoadMore();
            }
        });
        footerView.addView(footerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        addFooterView(footerView, null, false);
    }

    public void setXListViewListener(OnPullListener listener) {
        pullListener = listener;
    }

    /**
     * Keeps the listener and passes it every scroll event; the list itself stays the
     * AbsListView's listener so that it can see the end of the list.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // INVISIBLE keeps the content's space; the header row's own height still comes only from
        // pulling.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        // Clearing pullLoading lets a later enable start a new load. The owner's running load goes
        // on, and a later stopLoadMore() then does nothing.
        if (!enable)
            pullLoading = false;
        footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
        setFooterState();
    }

    /**
     * Shows the header refreshing, scrolls to the top and calls onRefresh(), as a pull would.
     */
    public void setRefreshing() {
        if (!enablePullRefresh || pullRefreshing)
            return;
        // setSelection(0) scrolls to the header row so the opened header is on screen.
        setSelection(0);
        startRefresh();
    }

    public void stopRefresh() {
        // Acts only while refreshing, so repeated calls do nothing; the header collapses at once,
        // without animation.
        if (pullRefreshing) {
            pullRefreshing = false;
            setHeaderVisibleHeight(0);
            setHeaderState();
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            setFooterState();
        }
    }

    private void startRefresh() {
        pullRefreshing = true;
        // Opens the header to exactly its full height, even if it was pulled further. Unlike
        // startLoadMore(), this does not check pullLoading, so a refresh can start while a load
        // runs.
        setHeaderVisibleHeight(headerHeight);
        setHeaderState();
        if (pullListener != null)
            pullListener.onRefresh();
    }

    private void startLoadMore() {
        // Disabled loading, a load in progress or a running refresh each make the call do nothing.
        if (!enablePullLoad || pullLoading || pullRefreshing)
            return;
        pullLoading = true;
        setFooterState();
        if (pullListener != null)
            pullListener.onLoadMore();
    }

    private int getHeaderVisibleHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
        // Heights below 0 are clamped, so an upward drag closes the header and goes no further.
        lp.height = Math.max(height, 0);
        headerView.setLayoutParams(lp);
    }

    private void setHeaderState() {
        headerProgress.setVisibility(pullRefreshing ? View.VISIBLE : View.GONE);
        // The release hint appears only once the header is taller than headerHeight, the same test
        // used on release.
        if (pullRefreshing)
            headerHint.setText("正在加载...");
        else if (getHeaderVisibleHeight() > headerHeight)
            headerHint.setText("松开刷新数据");
        else
            headerHint.setText("下拉刷新");
    }

    private void setFooterState() {
        footerProgress.setVisibility(pullLoading ? View.VISIBLE : View.GONE);
        footerHint.setText(pullLoading ? "正在加载..." : "查看更多");
    }

    private boolean atEnd() {
        // getCount() includes the header and footer rows, so this is true only when the footer row
        // is at least partly visible. With 20 items the count is 22, and the last visible position
        // must reach 21.
        return getLastVisiblePosition() >= getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                downY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move can arrive without a down seen here; the gesture then starts at this
                // point.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                    downY = lastY;
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (deltaY != 0 && scrollListener instanceof OnScrollRefreshListener)
                    ((OnScrollRefreshListener) scrollListener).onHeaderTouch(headerView);
                // Pulling happens only while the header row is the first visible row. A downward
                // move opens the header further, and an upward move shrinks it while it is open.
                if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // Example: a 180px drag changes the header height by 100px; the int cast drops
                    // any fraction.
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    setHeaderState();
                    // Pins the list at its top so it does not scroll while the header changes
                    // height; returning true skips ListView's own handling of this move.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // ACTION_UP or ACTION_CANCEL
                float pulledUp = downY - ev.getRawY();
                // Resetting to -1 makes the next gesture start fresh; pulledUp above is positive
                // when the finger ended above its down point.
                lastY = -1;
                if (enablePullRefresh && !pullRefreshing && getHeaderVisibleHeight() > 0) {
                    // Only an UP past the full height refreshes; a CANCEL or a shorter pull closes
                    // the header.
                    if (getHeaderVisibleHeight() > headerHeight && ev.getAction() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        setHeaderVisibleHeight(0);
                        setHeaderState();
                    }
                } else if (ev.getAction() == MotionEvent.ACTION_UP && pulledUp > touchSlop && atEnd()) {
                    startLoadMore();
                }
                break;
        }
        // Every event except the moves consumed above still reaches ListView, so scrolling and
        // item clicks work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When a scroll settles at the end, the load starts before the owner hears of the state
        // change.
        if (scrollState == SCROLL_STATE_IDLE && atEnd())
            startLoadMore();
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll is only forwarded.
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
