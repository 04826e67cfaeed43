/* Stand-in for SwipeListView's BaseSwipeListViewListener. */
package com.fortysevendeg.swipelistview;

/**
 * A listener that ignores every event until a subclass overrides it. Obfuscated names kept: a(int,boolean) opened,
 * b(int,boolean) closed, c(int,boolean) start of closing, a(int) click on the front view, b(int) click on the back
 * view, a() list changed.
 */
public class BaseSwipeListViewListener {
    public void a(int position, boolean toRight) {
    }

    public void b(int position, boolean fromRight) {
    }

    public void a() {
    }

    public void a(int position) {
    }

    public void onMove(int position, float x) {
    }

    public void onStartOpen(int position, int action, boolean right) {
    }

    public void c(int position, boolean right) {
    }

    public void b(int position) {
    }

    public void onDismiss(int[] reverseSortedPositions) {
    }
}
