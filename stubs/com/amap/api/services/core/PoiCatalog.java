// Stand-in for AMap (served, but the map view needs native rendering (.so), location a device and search AMap's
// servers, none of which runs under Robolectric): (stand-in only, no such class in the SDK) the places the
// stand-in's searches and address lookups answer from, where the real SDK asks AMap's servers. A host or test adds
// them.
package com.amap.api.services.core;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class PoiCatalog {
    private static final List<PoiItem> places = new ArrayList<>();

    private PoiCatalog() {
    }

    public static synchronized void add(PoiItem item) {
        places.add(item);
    }

    public static synchronized void clear() {
        places.clear();
    }

    public static synchronized List<PoiItem> all() {
        return new ArrayList<>(places);
    }

    /** Metres between two points. */
    public static float distance(LatLonPoint a, LatLonPoint b) {
        float[] result = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
        return result[0];
    }

    /** The place closest to the point, or null without places. */
    public static synchronized PoiItem nearest(LatLonPoint point) {
        PoiItem best = null;
        float bestDistance = Float.MAX_VALUE;
        for (PoiItem item : places) {
            float d = distance(point, item.getLatLonPoint());
            if (d < bestDistance) {
                bestDistance = d;
                best = item;
            }
        }
        return best;
    }
}
