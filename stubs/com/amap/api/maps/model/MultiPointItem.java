// Stand-in for AMap (served, but the map view needs native rendering (.so), location a device and search AMap's
// servers, none of which runs under Robolectric): one point of a MultiPointOverlay.
package com.amap.api.maps.model;

public class MultiPointItem {
    private final LatLng latLng;
    private String title;
    private String snippet;

    public MultiPointItem(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
