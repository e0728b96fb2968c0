// Stand-in for AMap (served, but the map view needs native rendering (.so), location a device and search AMap's
// servers, none of which runs under Robolectric): a layer of many points on the map; remove takes it off.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class MultiPointOverlay {
    private final List<MultiPointOverlay> owner;
    private List<MultiPointItem> items = new ArrayList<>();

    /** Made by AMap.addMultiPointOverlay; owner is the map's overlay list. */
    public MultiPointOverlay(List<MultiPointOverlay> owner) {
        this.owner = owner;
    }

    public void setItems(List<MultiPointItem> items) {
        this.items = items == null ? new ArrayList<MultiPointItem>() : new ArrayList<>(items);
    }

    public List<MultiPointItem> getItems() {
        return items;
    }

    public void remove() {
        owner.remove(this);
        items = new ArrayList<>();
    }
}
