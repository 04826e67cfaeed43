/* Stand-in for AMap's PoiSearch. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Has no place data of its own: searches the places added with addPoiItem, by keyword (in title or snippet) and,
 * with a bound, within the radius, nearest first; a page of the result reaches the listener on the main thread with
 * code 0.
 */
public class PoiSearch {
    private static final List<PoiItem> PLACES = new ArrayList<PoiItem>();
    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    /** Adds a place that later searches can find. */
    public static synchronized void addPoiItem(PoiItem item) {
        PLACES.add(item);
    }

    public static synchronized void clearPoiItems() {
        PLACES.clear();
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        synchronized (PoiSearch.class) {
            for (PoiItem item : PLACES) {
                if ((query.query.length() == 0 || contains(item.getTitle()) || contains(item.getSnippet()))
                        && (bound == null || distance(item) <= bound.radius)) {
                    found.add(item);
                }
            }
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Float.compare(distance(a), distance(b));
                }
            });
        }
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        final PoiResult result = new PoiResult(query, new ArrayList<PoiItem>(found.subList(from, Math.min(found.size(), from + query.pageSize))));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(result, 0);
            }
        });
    }

    private boolean contains(String text) {
        return text != null && text.contains(query.query);
    }

    private float distance(PoiItem item) {
        float[] meters = new float[1];
        Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(),
                item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), meters);
        return meters[0];
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    /** What to look for: a keyword, the place categories ("a|b|c") and the city; places here carry neither category nor city. */
    public static class Query {
        final String query;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum;
        boolean limitDiscount;
        boolean limitGroupbuy;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setLimitDiscount(boolean limit) {
            limitDiscount = limit;
        }

        public void setLimitGroupbuy(boolean limit) {
            limitGroupbuy = limit;
        }
    }

    /** A circle around a point, radius in metres; distanceSort puts the nearest places first. */
    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }
}
