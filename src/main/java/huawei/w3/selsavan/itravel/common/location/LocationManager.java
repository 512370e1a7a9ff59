/*
 * A lazily made singleton owns one Baidu LocationClient and two lists: observers, kept until
 * removed, and one-shot requests, cleared on each delivery. Adding to either list starts the
 * client. Each fix is converted by toResult on the SDK thread, then delivered on the main thread
 * to the requests first and the observers after, and the client then stops if both lists are
 * empty.
 */
package huawei.w3.selsavan.itravel.common.location;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import huawei.w3.selsavan.itravel.common.base.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Continuous location for the car pages: observers get every fix (GCJ-02, every few seconds)
 * while they are registered; a request gets the next fix once. Baidu location runs only while
 * someone listens. Fixes are told on the main thread.
 */
public final class LocationManager implements BDLocationListener {
    /**
     * Milliseconds between periodic fixes while the client runs.
     */
    private static final int SCAN_SPAN_MS = 3000;
    private static LocationManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so an observer may add or remove observers from its own callback while the
     * delivery loop walks a snapshot.
     */
    private final List<LocationObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * Waiters for one fix; calling twice with the same observer before a fix adds it twice, and it
     * then hears that fix twice.
     */
    private final List<LocationObserver> requests = new CopyOnWriteArrayList<>();
    /**
     * Null until the first start() and never reset afterwards, so later starts reuse its options
     * and listener.
     */
    private LocationClient client;

    @FunctionalInterface
    public interface LocationObserver {
        void onLocationChanged(HTLocationResult location);
    }

    private LocationManager() {
    }

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    /** Registers once; a second add of the same observer does nothing. */
    public void addObserver(LocationObserver observer) {
        if (observer == null || observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        start();
    }

    /**
     * The client stops only when no one-shot request is pending either; a null observer still runs
     * that check.
     */
    public void removeObserver(LocationObserver observer) {
        if (observer != null) {
            observers.remove(observer);
        }
        stopWhenUnused();
    }

    /** The next fix goes to the observer once. */
    public void requestLocation(LocationObserver observer) {
        if (observer == null) {
            return;
        }
        requests.add(observer);
        start();
        // This runs after start() so that the client exists and is started; the fix arrives at
        // onReceiveLocation like the periodic ones.
        client.requestLocation();
    }

    private void start() {
        if (client == null) {
            client = new LocationClient(MyApplication.getAppContext());
            client.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("gcj02");
            option.setScanSpan(SCAN_SPAN_MS);
            option.setIsNeedAddress(true);
            option.setIsNeedLocationDescribe(true);
            client.setLocOption(option);
        }
        if (!client.isStarted()) {
            client.start();
        }
    }

    private void stopWhenUnused() {
        if (client != null && observers.isEmpty() && requests.isEmpty()) {
            client.stop();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        HTLocationResult result = toResult(location);
        mainHandler.post(() -> {
            // The list is copied and cleared before anyone is called, so a request made from
            // inside a callback waits for the next fix instead of being served by this one.
            List<LocationObserver> once = new ArrayList<>(requests);
            requests.clear();
            for (LocationObserver observer : once) {
                observer.onLocationChanged(result);
            }
            for (LocationObserver observer : observers) {
                observer.onLocationChanged(result);
            }
            // If only one-shot requests kept the client running, it stops here after serving them.
            stopWhenUnused();
        });
    }

    private static HTLocationResult toResult(BDLocation location) {
        HTLocationResult result = new HTLocationResult();
        result.resultType = HTLocationResult.MultiLocationResult.FIRST;
        result.timestamp = System.currentTimeMillis();
        int type = location.getLocType();
        // Any other type code, including failures, yields a result with only the error, the
        // timestamp and FIRST; no coordinates are copied.
        if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                && type != BDLocation.TypeOffLineLocation && type != BDLocation.TypeCacheLocation) {
            result.error = "定位失败，错误码：" + type;
            return result;
        }
        result.resultType = type == BDLocation.TypeCacheLocation
                ? HTLocationResult.MultiLocationResult.CACHE : HTLocationResult.MultiLocationResult.FIRST;
        result.latitude = location.getLatitude();
        result.longitude = location.getLongitude();
        result.accuracy = location.getRadius();
        result.bearing = location.getDirection();
        result.province = location.getProvince();
        result.district = location.getDistrict();
        result.country = location.getCountry();
        // The location description, when present, is preferred over the plain address string.
        result.address = location.getLocationDescribe() == null ? location.getAddrStr()
                : location.getLocationDescribe();
        // Network, offline and cache fixes are all labelled network.
        result.provider = type == BDLocation.TypeGpsLocation ? "gps" : "network";
        return result;
    }
}
