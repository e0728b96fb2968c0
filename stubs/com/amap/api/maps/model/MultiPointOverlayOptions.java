// Stand-in for AMap (served, but the map view needs native rendering (.so), location a device and search AMap's
// servers, none of which runs under Robolectric): how a MultiPointOverlay's point icons are anchored.
package com.amap.api.maps.model;

public class MultiPointOverlayOptions {
    private float anchorU = 0.5f;
    private float anchorV = 0.5f;

    public MultiPointOverlayOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }
}
