/*
 * Opens a map app at a given latitude and longitude, either through the system geo intent or
 * through a bottom menu where the user picks Baidu or AMap. On the menu path, only the Baidu
 * choice gets the point converted to Baidu coordinates. The chosen app is treated as installed if
 * its data directory exists, and it is then launched with its own URI scheme. If the app seems
 * absent or launching throws, a dialog offers to open the app's download page in a browser. All
 * methods are static.
 */
package huawei.w3.selsavan.itravel.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.selsavan.scbaseui.dialog.DialogUtil;
import com.selsavan.scbusiness.node.BusinessUtil;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.LogUtils;

import java.io.File;
import java.util.Locale;

public class AMapUtil {
    private static final String BAIDU_PACKAGE_ID = "com.baidu.BaiduMap";
    private static final String AMAP_PACKAGE_ID = "com.autonavi.minimap";
    private static final String BAIDU_DOWNLOAD_URL = "http://map.baidu.com/zt/client/index";
    private static final String AMAP_DOWNLOAD_URL = "http://wap.amap.com";
    private static Dialog mDialogNavi;

    /**
     * @param lat 纬度
     * @param lng 经度
     * @return 由高德(GCJ-02)坐标转换得到的百度坐标
     */
    public static LatLng latLng(String lat, String lng) {
        return BaiduUtil.fromGcjToBaidu(BusinessUtil.toDouble(lat), BusinessUtil.toDouble(lng));
    }

    /**
     * android统一的地图扫起方法
     *
     * @param lat      纬度
     * @param lng      经度
     * @param activity 调用方
     */
    public static void openSystemNavigation(String lat, String lng, Activity activity) {
        // Only %s placeholders are used, so the default locale does not change the text; lat
        // "31.2" and lng "121.5" give geo:31.2,121.5.
        Uri uri = Uri.parse(String.format(Locale.getDefault(), "geo:%s,%s", lat, lng));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A null resolution means no installed activity handles the geo URI, so a tip is shown
        // instead of calling startActivity.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            DialogUtil.showTipDialog(activity, true, "请安装合适的地图软件", view -> LogUtils.log());
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 弹出对框，用于选择第三方地图扫起的方式，根据选择，发送不同的uri给地图软件
     *
     * @param lat      纬度
     * @param lng      经度
     * @param activity 调用方
     */
    public static void openNaviApp(String lat, String lng, Activity activity) {
        // Converted once up front, but only the Baidu branch uses it; the AMap branch passes the
        // caller's original strings.
        LatLng point = latLng(lat, lng);
        Context appContext = activity.getApplicationContext();
        // The callback gets the tapped label text and matches it against the same string resources
        // passed below, where each label pairs with the icon at the same index.
        DialogUtil.showBottomMenu(activity, key -> {
            if (key.equals(appContext.getString(R.string.selsavan_itravel_navi_baidu))) {
                openNaviAppImpl(activity, String.valueOf(point.latitude), String.valueOf(point.longitude),
                        BAIDU_PACKAGE_ID, activity.getString(R.string.selsavan_itravel_baidu_download), BAIDU_DOWNLOAD_URL);
            } else if (key.equals(appContext.getString(R.string.selsavan_itravel_navi_gaode))) {
                openNaviAppImpl(activity, lat, lng, AMAP_PACKAGE_ID, activity.getString(R.string.selsavan_itravel_gaode_download), AMAP_DOWNLOAD_URL);
            }
        }, new int[]{R.mipmap.ic_baidu, R.mipmap.ic_gaode},
                new int[]{R.string.selsavan_itravel_navi_baidu, R.string.selsavan_itravel_navi_gaode});
    }

    /**
     * 扫起第三方地图软件，首先判断是否安装了对应的软件，如果有，用uri扫起，如果没有，提示下载
     *
     * @param activity    调用方
     * @param lat         纬度
     * @param lng         经度
     * @param packageId   包名
     * @param downloadTip 下载提示文字
     * @param downUrl     下载uri
     */
    private static void openNaviAppImpl(Activity activity, String lat, String lng, String packageId,
                                        String downloadTip, String downUrl) {
        try {
            // openBaidu and openAMap take longitude first, so the arguments are swapped here to
            // match.
            if (isInstallByRead(packageId)) {
                if (packageId.equals(BAIDU_PACKAGE_ID)) {
                    openBaidu(lng, lat, activity);
                } else if (packageId.equals(AMAP_PACKAGE_ID)) {
                    openAMap(lng, lat, activity);
                }
            } else {
                showDownloadTipDialog(activity, downloadTip, downUrl);
            }
        } catch (Exception e) {
            showDownloadTipDialog(activity, downloadTip, downUrl);
        }
    }

    /**
     * 扫起高德地图
     *
     * @param lng      经度
     * @param lat      纬度
     * @param activity 调用方
     */
    private static void openAMap(String lng, String lat, Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("androidamap://viewReGeo?sourceApplication="
                + activity.getApplicationInfo().packageName + "&lat=" + lat + "&lon=" + lng + "&dev=0"));
        activity.startActivity(intent);
    }

    /**
     * 扫起百度地图
     *
     * @param lng      经度
     * @param lat      纬度
     * @param activity 调用方
     */
    private static void openBaidu(String lng, String lat, Activity activity) {
        Intent intent = new Intent();
        // Latitude comes before longitude in the location parameter, the reverse of this method's
        // argument order.
        intent.setData(Uri.parse("baidumap://map/geocoder?location=" + lat + "," + lng));
        activity.startActivity(intent);
    }

    /**
     * 使用文件读的方式判断是否安装
     *
     * @param packageName 包名
     * @return 返回判断结果
     */
    private static boolean isInstallByRead(String packageName) {
        // Installation is inferred only from whether /data/data/<package> exists; the package
        // manager is not queried.
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 提示下载弹框,点击确认后跳转浏览器下载地图软件
     *
     * @param context  调用方
     * @param downLoad 提示文字
     * @param url      下载uri
     */
    private static void showDownloadTipDialog(Activity context, final String downLoad, final String url) {
        // The download URI is parsed and launched as an ACTION_VIEW intent only inside the
        // listener handed to the dialog.
        DialogUtil.showDefaultSelectDialog(context, downLoad, view -> {
            Uri downloadUri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, downloadUri);
            context.startActivity(intent);
        });
    }
}
