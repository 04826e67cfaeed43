/*
 * Builds a banner from a ViewPager with a row of dots laid over its bottom centre. setPages
 * installs an adapter that asks the creator for a new Holder for each page. setPageIndicator adds
 * one dot per data item, and a page-change listener repaints the dots on every selection.
 * startTurning posts a task that advances one page per interval, wrapping at the end, and reposts
 * itself until stopTurning removes it. Call setPages before setPageIndicator, because the dot
 * count is taken from the data.
 */
package com.lorvizo.cbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvizo.cbanner.holder.Holder;

import java.util.List;

/**
 * A page banner: a ViewPager whose pages come from a {@link HolderCreator}, a row of indicator
 * dots at the bottom, and turning to the next page (back to the first after the last) at a fixed
 * interval.
 */
public class ConvenientBanner extends FrameLayout {

    /**
     * How pages move while the pager scrolls.
     */
    public enum Transformer {
        DefaultTransformer,
        FlipHorizontalTransformer
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    /**
     * Set together with data by setPages and read by the adapter each time a page is created.
     */
    private HolderCreator creator;
    private List data;
    /**
     * Read only while dots exist, and setPageIndicator assigns it before adding any dot.
     */
    private int[] indicatorIds;
    /**
     * Only reported by isTurning; turnTask never reads it.
     */
    private boolean turning;
    /**
     * Milliseconds between turns, reused every time turnTask reposts itself.
     */
    private long interval;

    /**
     * Advances one page and reposts itself, so it keeps running until stopTurning removes it. With
     * 3 pages and page 2 current, (2 + 1) % 3 = 0 wraps back to the first page.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 0) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            // Reposts even when count is 0, so the loop stays alive until pages exist.
            postDelayed(this, interval);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 10 dp converted to pixels through the display density, e.g. 20 px at density 2.0.
        params.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(indicatorLayout, params);
        // Keeps the dots in step whether the page changed by a swipe or by turnTask.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * Shows one page per item of data, each made by a new holder from the creator.
     */
    public ConvenientBanner setPages(HolderCreator creator, List data) {
        this.creator = creator;
        this.data = data;
        // A new adapter makes the pager rebuild every page from the new creator and list. Dots are
        // not rebuilt here, so call setPageIndicator afterwards.
        viewPager.setAdapter(new BannerPagerAdapter());
        return this;
    }

    /**
     * One dot per page: ids[0] for the other pages, ids[1] for the current one.
     */
    public ConvenientBanner setPageIndicator(int[] ids) {
        indicatorIds = ids;
        // Old dots are dropped so that repeated calls do not stack rows.
        indicatorLayout.removeAllViews();
        // Follows the data given to setPages; before setPages it is 0 and no dots are added.
        int count = data == null ? 0 : data.size();
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            indicatorLayout.addView(dot, params);
        }
        // New dots have no image until this paints the current state.
        updateIndicator(viewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner setPageTransformer(Transformer transformer) {
        // true draws pages in reverse order. Any value other than FlipHorizontalTransformer passes
        // null, which clears a transformer set earlier.
        viewPager.setPageTransformer(true, transformer == Transformer.FlipHorizontalTransformer
                ? new FlipHorizontalPageTransformer() : null);
        return this;
    }

    public boolean isTurning() {
        return turning;
    }

    /**
     * Turns to the next page every interval milliseconds until stopTurning.
     */
    public void startTurning(long interval) {
        // Cancels a pending task first, so a second call never runs two loops at once.
        stopTurning();
        this.interval = interval;
        turning = true;
        // The first turn comes one interval after the call, not immediately.
        postDelayed(turnTask, interval);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    private void updateIndicator(int position) {
        // Dot i gets ids[1] only when i equals the selected position; all other dots get ids[0].
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(indicatorIds[i == position ? 1 : 0]);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own views, matching what instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new holder for every instantiation; the creator's result must implement Holder or
            // this cast throws.
            Holder holder = (Holder) creator.createHolder();
            View view = holder.createView(getContext());
            // The holder receives the whole list plus its index and picks its own item.
            holder.bindView(getContext(), position, data);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Turns each page about its vertical axis as it scrolls, hiding it past half a turn.
     */
    private static class FlipHorizontalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            // position runs from -1 to 1 for pages in view, so rotation runs from -180 to 180
            // degrees, and the translation cancels the normal slide so the page flips in place. At
            // 0.6 the rotation is 108, past 90, so alpha is 0.
            float rotation = 180F * position;
            page.setTranslationX(-page.getWidth() * position);
            page.setRotationY(rotation);
            page.setAlpha(rotation > 90F || rotation < -90F ? 0F : 1F);
        }
    }
}
