// Stand-in for HMS Push Kit (com.huawei.hms:push, served only by Huawei's repository): a data
// message.
package com.huawei.hms.push;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RemoteMessage {
    /** The extra holding the message's data, a JSON object. */
    public static final String EXTRA_DATA = "data";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The data's entries, each value as text; empty when the data is missing or no JSON object. */
    public Map<String, String> getDataOfMap() {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject data = new JSONObject(bundle.getString(EXTRA_DATA, "{}"));
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, data.optString(key));
            }
        } catch (JSONException e) {
            map.clear();
        }
        return map;
    }
}
