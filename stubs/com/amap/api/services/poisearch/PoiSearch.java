/* Stand-in for AMap's PoiSearch. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Searches the places of the data file places.json in stubs/com/amap/ (read once), by keyword (in title or snippet) and,
 * with a bound, within the radius, nearest first; a page of the result reaches the listener on the main thread with
 * code 0.
 */
public class PoiSearch {
    private static List<PoiItem> places;
    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

    /**
     * The context is not used: no network call or key is involved, and the places come only from
     * the local data file.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    /** One place of the data file. */
    static class Place {
        String id, title, address;
        double lat, lng;
    }

    private static synchronized List<PoiItem> places() {
        if (places == null) {
            places = new ArrayList<PoiItem>();
            try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get("stubs/com/amap/places.json")), StandardCharsets.UTF_8)) {
                for (Place place : new Gson().fromJson(reader, Place[].class))
                    places.add(new PoiItem(place.id, new LatLonPoint(place.lat, place.lng), place.title, place.address));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return places;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        for (PoiItem item : places()) {
            // Only the keyword filters here; the query's category, city and discount and group-buy
            // limits are stored but ignored, whereas AMap applies them to the search.
            if ((query.query.length() == 0 || contains(item.getTitle()) || contains(item.getSnippet()))
                    && (bound == null || distance(item) <= bound.radius)) {
                found.add(item);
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
                // Code 0 is the only code ever sent, even for an empty page, while AMap reports
                // failures with error codes.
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
