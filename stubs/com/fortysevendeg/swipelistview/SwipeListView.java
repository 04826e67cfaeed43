/* Stand-in for SwipeListView. */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A ListView whose rows slide left to show what lies behind them. A row's front is its last child (the row itself if
 * it has fewer than two); opened, it leaves offsetLeft pixels of the row visible. With a listener set, taps on rows go
 * to the listener instead of the list's item click listener.
 */
public class SwipeListView extends ListView {
    private final Set<Integer> opened = new HashSet<Integer>();
    private final int touchSlop;
    private float offsetLeft;
    private BaseSwipeListViewListener listener;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private boolean swiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the touch slop is read here; swipe attributes in attrs, such as the front and back
        // view ids, the swipe mode and the offsets, are ignored, unlike SwipeListView, which reads
        // them from the layout.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.listener = listener;
    }

    public void closeOpenedItems() {
        for (int position : new ArrayList<Integer>(opened)) {
            closeAnimate(position);
        }
    }

    public void closeAnimate(int position) {
        setOpen(position, false);
    }

    private float openDistance() {
        return getWidth() - offsetLeft;
    }

    private boolean isRow(int position) {
        return position != INVALID_POSITION && position >= getHeaderViewsCount() && position < getCount() - getFooterViewsCount();
    }

    private View front(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() >= 2) {
            return ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
        }
        return row;
    }

    private void setOpen(int position, boolean open) {
        if (open) {
            opened.add(position);
        } else {
            opened.remove(position);
        }
        View front = front(position);
        if (front != null) {
            // Rows open to the left only, and there is no swipe-to-dismiss, so onDismiss is never
            // called; SwipeListView also offers right and both-way swipes.
            front.animate().translationX(open ? -openDistance() : 0F).setDuration(200L);
        }
        if (listener != null) {
            if (open) {
                // The direction flag passed is always false, since rows open only leftward here.
                listener.a(position, false);
            } else {
                listener.b(position, false);
            }
        }
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downPosition = pointToPosition((int) downX, (int) downY);
        swiping = false;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return isRow(downPosition) && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isHorizontalDrag(ev)) {
                    swiping = true;
                    if (listener != null) {
                        if (opened.contains(downPosition)) {
                            listener.c(downPosition, ev.getX() > downX);
                        } else {
                            listener.onStartOpen(downPosition, 0, ev.getX() > downX);
                        }
                    }
                    // The list stops treating the gesture as a press or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    View front = front(downPosition);
                    float start = opened.contains(downPosition) ? -openDistance() : 0F;
                    float x = Math.max(-openDistance(), Math.min(0F, start + ev.getX() - downX));
                    if (front != null) {
                        front.setTranslationX(x);
                    }
                    if (listener != null) {
                        listener.onMove(downPosition, x);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    View front = front(downPosition);
                    setOpen(downPosition, front != null && front.getTranslationX() < -openDistance() / 2);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A tap on an open row closes it, or, when it lands on the uncovered back, is a click on the back view. */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (listener == null || !isRow(position)) {
            return super.performItemClick(view, position, id);
        }
        if (!opened.contains(position)) {
            listener.a(position);
        } else {
            View front = front(position);
            if (front != null && downX > front.getRight() + front.getTranslationX()) {
                listener.b(position);
            } else {
                setOpen(position, false);
            }
        }
        return true;
    }

    /** Recycled rows take the open or closed place of the position they now show. */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            int position = getFirstVisiblePosition() + i;
            View front = front(position);
            if (isRow(position) && front != null) {
                front.setTranslationX(opened.contains(position) ? -openDistance() : 0F);
            }
        }
    }
}
