// Stand-in for AMap (served, but the map view needs native rendering (.so), location a device and search AMap's
// servers, none of which runs under Robolectric): searchPOIAsyn looks through the places of PoiCatalog:
// those whose name or address holds the keyword, in the query's city (name or code) when one is given, within the
// bound's radius (nearest first) when one is set; the page asked for (pageNum from 1, pageSize places) reaches the
// listener on the main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiCatalog;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public static final int SUCCESS_CODE = 1000;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.category = ctgr;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored in this stub, while the real SDK uses it to reach AMap's servers.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * The whole search runs at once on the calling thread, and only the finished result is posted
     * to the main thread; the real SDK does the lookup in the background against AMap's servers.
     */
    public void searchPOIAsyn() {
        final PoiResult result = search();
        new Handler(Looper.getMainLooper()).post(() -> {
            // The code is always 1000 here, whereas the real SDK passes other codes when a search
            // fails.
            if (listener != null) listener.onPoiSearched(result, SUCCESS_CODE);
        });
    }

    /**
     * The Query's category takes no part in the matching here, while the real search uses it to
     * limit the kinds of place returned.
     */
    private PoiResult search() {
        String keyword = query.getQueryString() == null ? "" : query.getQueryString();
        String city = query.getCity() == null ? "" : query.getCity();
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem item : PoiCatalog.all()) {
            if (!keyword.isEmpty() && !contains(item.getTitle(), keyword) && !contains(item.getSnippet(), keyword)) continue;
            if (!city.isEmpty() && !city.equals(item.getCityName()) && !city.equals(item.getAdCode())) continue;
            if (bound != null && PoiCatalog.distance(bound.getCenter(), item.getLatLonPoint()) > bound.getRange()) continue;
            found.add(item);
        }
        if (bound != null) {
            found.sort((a, b) -> Float.compare(PoiCatalog.distance(bound.getCenter(), a.getLatLonPoint()),
                    PoiCatalog.distance(bound.getCenter(), b.getLatLonPoint())));
        }
        int size = Math.max(1, query.getPageSize());
        int page = Math.max(1, query.getPageNum());
        ArrayList<PoiItem> pageItems = new ArrayList<>();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) pageItems.add(found.get(i));
        return new PoiResult(query, pageItems, (found.size() + size - 1) / size);
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }
}
