/*
 * Converts a string to a double, falling back to zero, and converts latitude/longitude points
 * between coordinate types with the Baidu SDK CoordinateConverter. Each conversion call builds a
 * fresh converter.
 */
package huawei.w3.selsavan.itravel.common.utils;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * 百度地图工具类
 */
public final class BaiduUtil {
    private static final String TAG = BaiduUtil.class.getName();

    /**
     * Private so this helper class is never instantiated.
     */
    private BaiduUtil() {
        Log.i("LogUtils", "nothing");
    }

    /**
     * 类型纠正
     *
     * @param str string to be changed
     * @return double value
     */
    public static double parseDouble(String str) {
        // Zero is returned for empty input and for text Double.parseDouble rejects; "12.5" yields
        // 12.5, while "abc" logs the exception and yields 0.
        double val = 0;

        if (Tools.isEmpty(str)) {
            return val;
        }

        try {
            val = Double.parseDouble(str);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }

        return val;
    }

    public static LatLng fromGcjToBaidu(double lat, double lng) {
        LatLng sourceLatLng = new LatLng(lat, lng);
        CoordinateConverter converter = new CoordinateConverter();
        // The converter needs its source type and point set before convert() is called; here the
        // source type is COMMON.
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    public static LatLng fromBaiduToGcj(LatLng sourceLatLng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.BD09LL);
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    public static LatLng fromWgs84ToBaidu(double lat, double lng) {
        LatLng sourceLatLng = new LatLng(lat, lng);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        return converter.convert();
    }
}
