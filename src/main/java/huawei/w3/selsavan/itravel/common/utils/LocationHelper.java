/*
 * Wraps one Baidu LocationClient that delivers a single fix to every observer queued by
 * getLocation and then stops until the next request. getLocation and onReceiveLocation post their
 * work through UiThreadExecutor, so the start and requesting flags, the observer list and the
 * cache change inside those tasks. A successful fix is cached. rnLocation answers a React Native
 * promise from the cache when the cached fix maps to a named hotel city, and otherwise from the
 * next fix. Either way the fix is converted through RawBaiduUtils into a JSON string under "data".
 */
package huawei.w3.selsavan.itravel.common.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;
import com.selsavan.scbaseui.SCUIDecorator;
import com.selsavan.scnetwork.UiThreadExecutor;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.raw.RawBaiduUtils;
import huawei.w3.selsavan.itravel.common.raw.bean.RegionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationHelper implements BDLocationListener {

    /**
     * Created lazily by the synchronized sharedInstance, so concurrent first calls get the same
     * object.
     */
    private static LocationHelper instance;
    private LocationClient mLocationClient = null;
    /**
     * start means the client is running. requesting means a requestLocation call is pending; it is
     * cleared on each fix and in stopLocation.
     */
    private boolean start = false;
    private boolean requesting = false;
    /**
     * Observers waiting for the next fix. Each one is notified once and then removed.
     */
    private List<LocationObserver> mObservers = new ArrayList<>();
    /**
     * Holds only the last successful fix; error results never replace it.
     */
    private LocationResult mCachedLocation;

    public static synchronized LocationHelper sharedInstance() {
        if (null == instance) {
            instance = new LocationHelper();
        }
        return instance;
    }

    private LocationHelper() {
        Log.i("LogUtils", "nothing");

    }

    /**
     * The first call creates the client. A stopped client is started, which yields a fix. A
     * running client is asked again only when no request is pending. The observer is queued either
     * way, so overlapping calls share one fix.
     */
    public void getLocation(LocationObserver observe) {
        UiThreadExecutor.runTask("", () -> {
            if (null == mLocationClient) {
                initLocationClient();
            }
            if (!start) {
                start = true;
                mLocationClient.start();
            } else {
                if (!requesting) {
                    requesting = true;
                    mLocationClient.requestLocation();
                }
            }
            mObservers.add(observe);
        }, 0);
    }

    /**
     * Does nothing when the client is not started.
     */
    public void stopLocation() {
        if (start) {
            start = false;
            requesting = false;
            mLocationClient.stop();
        }
    }
    public void rnLocation(ReadableMap readableMap, Promise promise, Activity activity) {
        if (readableMap.getBoolean("authAlert")) {
            SCUIDecorator coordinator = new SCUIDecorator();
            coordinator.checkPermission(activity, new String[]{"android" +
                    ".permission.ACCESS_FINE_LOCATION"}, 65512);
        }
        boolean hasResolved = false;
        LocationResult result = LocationHelper.sharedInstance().cachedLocation();
        if (result != null) {
            RegionInfo city = RawBaiduUtils.convertBaiduCity2HotelCity(activity,
                    result.cityCode);
            if (null != city && !TextUtils.isEmpty(city.getName())) {
                WritableNativeMap core = new WritableNativeMap();
                Gson gson = new Gson();
                core.putString("data", gson.toJson(locationMap(result, city)));
                promise.resolve(core);
                hasResolved = true;
            }
        }
        // Fixed at creation. When the cache already resolved the promise, the fresh fix below only
        // refreshes the cache. Otherwise the fix resolves the promise, possibly with null from
        // parseLocationData.
        final boolean[] stillUnresolved = {!hasResolved};
        getLocation(loc -> {
            WritableNativeMap core = parseLocationData(loc, activity);
            if (stillUnresolved[0]) {
                promise.resolve(core);
            }
        });
    }

    /**
     * Returns null when the fix carries an error, when the activity is null, or when the Baidu
     * city code maps to no named hotel city.
     */
    private WritableNativeMap parseLocationData(LocationHelper.LocationResult loc,
                                                Activity activity) {
        if (TextUtils.isEmpty(loc.errorDescription) && activity != null) {
            RegionInfo city = RawBaiduUtils.convertBaiduCity2HotelCity(activity,
                    loc.cityCode);
            if (null != city && !TextUtils.isEmpty(city.getName())) {
                WritableNativeMap wmp = new WritableNativeMap();
                Gson gson = new Gson();
                wmp.putString("data", gson.toJson(locationMap(loc, city)));
                return wmp;
            }
        }
        return null;
    }

    /**
     * All values are strings, so Gson emits a flat JSON object. Coordinates use String.valueOf on
     * the doubles.
     */
    private Map<String, String> locationMap(LocationHelper.LocationResult loc, RegionInfo city) {
        Map<String, String> map = new HashMap<>();
        map.put("longitude", String.valueOf(loc.longitude));
        map.put("latitude", String.valueOf(loc.latitude));
        map.put("address", loc.address);
        map.put("cityName", city.getName());
        map.put("pinyin", city.getPinyin());
        map.put("cityId", city.getZoneId());
        map.put("cityCode", city.getHotelId());
        return map;
    }

    /**
     * The helper registers itself as the listener, so fixes arrive in onReceiveLocation.
     */
    private void initLocationClient() {
        mLocationClient = new LocationClient(MyApplication.getContextObject());
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setProdName(MyApplication.getContextObject().getString(R.string.app_name));
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.SetIgnoreCacheException(false);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        UiThreadExecutor.runTask("", () -> {
            LocationResult loc = new LocationResult();
            // An empty description marks a usable fix. An error leaves the coordinates at 0.0 and
            // the strings null, but observers are still notified.
            loc.errorDescription = convertBaiduLocationCode(bdLocation.getLocType());
            if (TextUtils.isEmpty(loc.errorDescription)) {
                String location = bdLocation.getLocationDescribe();
                location = location == null ? "" : location;
                // A leading 在 is trimmed from the description. The rest is appended after the
                // city, giving "city, description".
                if (location.indexOf("在") == 0) {
                    location = location.substring(1);
                }
                loc.latitude = bdLocation.getLatitude();
                loc.longitude = bdLocation.getLongitude();
                loc.cityCode = bdLocation.getCityCode();
                loc.cityName = bdLocation.getCity();
                loc.countryName = bdLocation.getCountry();
                loc.address = bdLocation.getCity();
                if (!TextUtils.isEmpty(location)) {
                    loc.address += ", " + location;
                }
                loc.isOutChina = bdLocation.getLocationWhere() == BDLocation.LOCATION_WHERE_OUT_CN;
                mCachedLocation = loc;
            }
            requesting = false;
            // Walking backward while removing empties the list, so each queued observer runs once.
            // The client is then stopped, so the next getLocation starts it again.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.remove(i).onLocationNotify(loc);
            }
            stopLocation();
        }, 0);
    }

    public LocationResult cachedLocation() {
        return mCachedLocation;
    }

    /**
     * The four location types that carry a position map to "". The other listed codes map to fixed
     * messages, and any other code to a message ending with the number.
     */
    private String convertBaiduLocationCode(int locType) {
        switch (locType) {
            case BDLocation.TypeGpsLocation:
            case BDLocation.TypeCacheLocation:
            case BDLocation.TypeOffLineLocation:
            case BDLocation.TypeNetWorkLocation:
                return "";
            case BDLocation.TypeCriteriaException:
            case 63:
            case 68:
                return "网络不稳定，无法定位";
            case 167:
                return "定位失败，请检测是否开启获取位置权限";
            default:
                return "未知错误，错误码：" + locType;
        }
    }

    /**
     * onReceiveLocation fills these fields but never sets cityId. toString gives the city name,
     * which may be null.
     */
    public static class LocationResult {
        public double latitude;
        public double longitude;
        public String cityCode;
        public String cityId;
        public String address;
        String cityName;
        String countryName;
        public String errorDescription;
        boolean isOutChina;

        @Override
        public String toString() {
            return cityName;
        }
    }

    /**
     * Called from the executor task with either a fix or an error result.
     */
    @FunctionalInterface
    public interface LocationObserver {
        void onLocationNotify(LocationResult location);
    }
}
