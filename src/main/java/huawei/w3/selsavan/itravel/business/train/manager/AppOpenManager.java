/*
 * Opens other apps or pages from a URL. A lazily created instance shared across the process offers
 * two checks: whether any activity can view a URL, and whether a package is installed. Its
 * startAppByUrl reads a url field from a JSON string, percent-decodes it, copies its query
 * parameters into a Bundle and hands the URL and Bundle to ChannelUtil.openUrl.
 */
package huawei.w3.selsavan.itravel.business.train.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Set;

import unnamed.ChannelUtil;
import unnamed.FileJsonUtil;
import unnamed.IntentUtil;
import unnamed.UriUtil;

public class AppOpenManager {

    /**
     * 单例
     */
    private static AppOpenManager manager;

    /**
     * Synchronized so that concurrent first calls create just one instance.
     */
    public static synchronized AppOpenManager getInstance() {
        if (manager == null) {
            manager = new AppOpenManager();
        }
        return manager;
    }

    /**
     * 是否有可处理该URL的Activity
     */
    public boolean checkIntent(Activity activity, String url) {

        boolean result = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // resolveActivity returns null when no installed activity handles ACTION_VIEW for this
        // data, which leaves the result false.
        ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
        if (null != componentName) {
            result = true;
        }
        return result;
    }

    /**
     * 包是否存在
     */
    public boolean checkPackInfo(Activity activity, String packName) {
        PackageInfo packageInfo = null;
        packageInfo = IntentUtil.getPackageInfo(activity, packName);
        return packageInfo != null;
    }

    /**
     * 解析参数中的url并打开
     */
    public void startAppByUrl(Activity scActivity, String object) {

        if (TextUtils.isEmpty(object)) {
            return;
        }
        // The JSON is read as a string map; an empty argument, or a missing or empty url entry,
        // ends the call without opening anything.
        Map<String, String> data = (Map<String, String>) FileJsonUtil.fromJson(object, Map.class);
        String url = data.get("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // The url is percent-decoded once before parsing, so "a%3Fb%3D1" becomes "a?b=1". A
            // "%" not followed by two hex digits fails the decoding, and nothing is opened.
            url = URLDecoder.decode(url, "utf-8");
            Uri uri = UriUtil.convertUri(Uri.parse(url));
            Set<String> keys = uri.getQueryParameterNames();
            Bundle bundle = new Bundle();
            if (null != keys) {
                for (String key :
                        keys) {
                    bundle.putString(key, uri.getQueryParameter(key));
                }
            }
            ChannelUtil.openUrl(scActivity, url, bundle, true);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

}
