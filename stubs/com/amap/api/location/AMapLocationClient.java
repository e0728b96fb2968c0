// Stand-in for AMap (served, but the map view needs native rendering (.so), location a device and search AMap's
// servers, none of which runs under Robolectric): startLocation takes the device's position (see
// DeviceLocation), fills in its address from the nearest place the search stand-in holds (PoiCatalog) when the
// option asks for an address, and reports it to the listener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiCatalog;
import com.amap.api.services.core.PoiItem;

public class AMapLocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Each call reports a single result, unlike AMap, whose client by default keeps reporting at
     * an interval until stopLocation; this stub reads only isNeedAddress from the option.
     */
    public void startLocation() {
        mainHandler.post(() -> {
            AMapLocation result = locate();
            if (listener != null) listener.onLocationChanged(result);
        });
    }

    private AMapLocation locate() {
        Location fix;
        try {
            fix = DeviceLocation.lastKnown(context);
        } catch (SecurityException e) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            failed.setErrorInfo("no location permission");
            return failed;
        }
        if (fix == null) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES);
            failed.setErrorInfo("no position available");
            return failed;
        }
        AMapLocation location = new AMapLocation(fix);
        if (option.isNeedAddress()) {
            PoiItem place = PoiCatalog.nearest(new LatLonPoint(fix.getLatitude(), fix.getLongitude()));
            if (place != null) {
                location.setProvince(place.getProvinceName());
                location.setCity(place.getCityName());
                location.setDistrict(place.getAdName());
                location.setStreet(place.getSnippet());
                location.setAddress(place.getProvinceName() + place.getCityName() + place.getAdName() + place.getSnippet());
                location.setPoiName(place.getTitle());
                location.setAdCode(place.getAdCode());
            }
        }
        return location;
    }
}
