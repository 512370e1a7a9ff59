// Stand-in for the Baidu location SDK (a device service; no usable package here).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's location, as the run's settings give it (system properties):
 * "itravel.location" = "latitude,longitude" (in the option's coordinate system, GCJ-02 by
 * default), "itravel.location.city", "itravel.location.cityCode" (Baidu's city code),
 * "itravel.location.district", "itravel.location.province", "itravel.location.country",
 * "itravel.location.describe" (e.g. "在腾讯大厦附近"), "itravel.location.direction",
 * "itravel.location.accuracy", "itravel.location.abroad" ("true" outside China), and
 * "itravel.location.locType" (161 by default when a place is set; 62, no fix, when none is).
 * Fixes arrive on the main thread: one after start and after each request, and every scan span
 * while started when the option sets one of 1000 ms or more.
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (started) {
                deliver();
                if (option.scanSpan >= 1000) {
                    handler.postDelayed(this, option.scanSpan);
                }
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(repeat);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(repeat);
    }

    public boolean isStarted() {
        return started;
    }

    /** 0 when a fix is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(() -> {
            if (started) {
                deliver();
            }
        });
        return 0;
    }

    private void deliver() {
        BDLocation location = currentFix(option);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    /** The fix the settings give now. */
    static BDLocation currentFix(LocationClientOption option) {
        BDLocation location = new BDLocation();
        String place = System.getProperty("itravel.location", "").trim();
        String[] latLng = place.split(",");
        if (latLng.length != 2) {
            location.setLocType(Integer.parseInt(System.getProperty("itravel.location.locType",
                    String.valueOf(BDLocation.TypeCriteriaException))));
            return location;
        }
        location.setLocType(Integer.parseInt(System.getProperty("itravel.location.locType",
                String.valueOf(BDLocation.TypeNetWorkLocation))));
        location.setLatitude(Double.parseDouble(latLng[0].trim()));
        location.setLongitude(Double.parseDouble(latLng[1].trim()));
        location.setRadius(Float.parseFloat(System.getProperty("itravel.location.accuracy", "30")));
        location.setDirection(Float.parseFloat(System.getProperty("itravel.location.direction", "0")));
        location.setLocationWhere("true".equals(System.getProperty("itravel.location.abroad"))
                ? BDLocation.LOCATION_WHERE_OUT_CN : BDLocation.LOCATION_WHERE_IN_CN);
        if (option.isNeedAddress) {
            location.setCity(System.getProperty("itravel.location.city"));
            location.setCityCode(System.getProperty("itravel.location.cityCode"));
            location.setDistrict(System.getProperty("itravel.location.district"));
            location.setProvince(System.getProperty("itravel.location.province"));
            location.setCountry(System.getProperty("itravel.location.country", "中国"));
            location.setAddrStr(location.getCountry() + location.getCity());
        }
        if (option.isNeedLocationDescribe) {
            location.setLocationDescribe(System.getProperty("itravel.location.describe"));
        }
        return location;
    }
}
