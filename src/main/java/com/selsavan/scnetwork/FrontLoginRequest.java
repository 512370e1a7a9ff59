package com.selsavan.scnetwork;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsavan.scnetwork.dispatch.YBBusinessRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The login sent again with the stored RMM token, when refreshing the token failed.
 */
public class FrontLoginRequest extends YBBusinessRequest {

    public FrontLoginRequest(Context context) {
        super(context);
    }

    /**
     * The stored parameters of the last login, with this request's common fields and the RMM
     * token put over them, as JSON.
     */
    public String getBody(String lastLoginParam, String rmmToken) {
        Gson gson = new Gson();
        Map<String, Object> body = gson.fromJson(lastLoginParam,
                new TypeToken<Map<String, Object>>() { }.getType());
        if (body == null) {
            body = new HashMap<>();
        }
        Map<String, Object> common = gson.fromJson(gson.toJson(this),
                new TypeToken<Map<String, Object>>() { }.getType());
        body.putAll(common);
        body.put("rmmToken", rmmToken);
        return gson.toJson(body);
    }
}
