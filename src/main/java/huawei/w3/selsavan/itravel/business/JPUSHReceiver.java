/*
 * Handles a tap on a push notification by opening the app through a scheme URL and passing the
 * notification's extra fields along. onNotifyMessageOpened parses the extras JSON into a map.
 * toBundle copies its values into a Bundle by type. openScheme builds the URL from config values
 * and hands the URL and bundle to SchemeRouter.
 */
package huawei.w3.selsavan.itravel.business;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;

import infra.common.bridge.scheme.SchemeRouter;
import infra.common.util.ConfigUtils;

import java.util.Map;

/**
 * JPUSH消息接收receiver.
 *
 */
public class JPUSHReceiver extends JPushMessageReceiver {

    /**
     * 点击通知后通过scheme打开应用，通知附加字段作为参数传入.
     *
     * @param context Context
     * @param message NotificationMessage
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        // Without extras the scheme still opens, only with a null bundle.
        if (null == message.notificationExtras) {
            openScheme(context, null);
            return;
        }
        Gson gson = new Gson();
        // Gson reads untyped JSON numbers as Double and nested objects as maps, so
        // {"n":1,"o":{"k":"v"}} yields n=1.0 through putDouble and o as the string {"k":"v"}; JSON
        // arrays and nulls match no branch in toBundle and are left out.
        Map<String, Object> messageMap = gson.fromJson(message.notificationExtras, Map.class);
        openScheme(context, toBundle(messageMap));
    }

    public static Bundle toBundle(Map<String, Object> map) {
        if (map == null) {
            return null;
        }

        Bundle bundle = new Bundle();
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Map) {
                bundle.putString(key, new Gson().toJson(value));
            }
        }
        return bundle;
    }

    public final void openScheme(Context context, Bundle bundle) {
        String schemeName = ConfigUtils.getConfigValue(context, "openSchemeName", "openitravel");
        String hostName = ConfigUtils.getConfigValue(context, "openHostName", "itravel.example");
        String schema = schemeName + "://" + hostName;

        SchemeRouter.open(context, schema, bundle, false);
    }
}
