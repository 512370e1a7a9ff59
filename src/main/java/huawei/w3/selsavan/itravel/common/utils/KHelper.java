/*
 * Fetches secret keys per SDK type and caches the whole server list in the shared INSTANCE. getKey
 * answers from the cached KeyRsp unless it is null or keyExpired is set; otherwise requestKey
 * posts a KeyReq to the key-list endpoint through YBHttpDispatcher, stores the parsed response and
 * calls back with the matching key, or with null on failure. getKey clears the cache when the flag
 * is set but does not reset the flag itself, so later calls keep refetching until other code
 * clears it.
 */
package huawei.w3.selsavan.itravel.common.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.selsavan.hthotel.api.base.PATH;
import com.selsavan.scnetwork.dispatch.YBBusinessRequest;
import com.selsavan.scnetwork.dispatch.YBBusinessResponse;
import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;

import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.http.EnvConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BuildUtil;
import unnamed.HttpCallback;
import unnamed.HttpRequest;

/**
 * 按sdkType读取密钥Key
 */

public class KHelper {
    public interface KeyCallback {
        void callback(String key);
    }

    public static final KHelper INSTANCE = new KHelper();
    /**
     * Holds the keys for all types, so one successful fetch serves later requests for any type.
     */
    public KeyRsp keyResponse = null;
    public boolean keyExpired = false;

    public final void getKey(String type, final KeyCallback callback) {
        // With a null callback or empty type the call returns without invoking anything.
        if (null == callback || TextUtils.isEmpty(type)) {
            return;
        }

        if (keyResponse == null) {
            requestKey(type, callback);
        } else {
            // The cache is dropped before refetching, so a failed refetch leaves it null and the
            // next call tries the network again.
            if (keyExpired) {
                keyResponse = null;
                requestKey(type, callback);
                return;
            }
            if (!TextUtils.isEmpty(type)) {
                // A cache hit answers synchronously on the caller's thread, with null when the
                // type is not in the list.
                callback.callback(keyResponse.getData(type));
            }
        }
    }

    /**
     * 请求
     */
    public final void requestKey(final String type, final KeyCallback callback) {
        MyApplication app = MyApplication.instance;
        // The flag is true only in debug builds whose current environment is not HW (14). Example:
        // a debug build on FGAMMA sends true, and a release build always sends false.
        KeyReq req = new KeyReq(app,app.getRunEnv(),BuildUtil.isDebug() && EnvConfig.DebugEnv.HW.value() != EnvConfig.getCurrentEnv(app));
        HttpRequest params = new HttpRequest(PATH.KEY_LIST.toString());
        params.body = new Gson().toJson(req);
        params.headers = new ArrayList<Pair<String, String>>(){{add(YBHttpDispatcher.SERVICE_TYPE_PAIR);}};
        params.responseClass = KeyRsp.class;
        YBHttpDispatcher.INSTANCE.send(params, new HttpCallback() {
            @Override
            public void callback(YBBusinessResponse response) {
                // responseClass is KeyRsp, so a successful response is parsed as that type and
                // cached whole.
                if (response.success()) {
                    keyResponse = (KeyRsp) response;
                    if (!TextUtils.isEmpty(type)) {
                        String key = keyResponse.getData(type);
                        if (null != callback) {
                            callback.callback(key);
                        }
                    }
                } else {
                    // On failure the cache is left as it was and the caller receives null.
                    if (null != callback) {
                        callback.callback(null);
                    }
                }
            }

            @Override
            public void callback(String s) {
            }
        }, false, true);
    }

    /**
     * 解析密钥列表响应
     */
    @SuppressWarnings("unused")
    public static class KeyRsp extends YBBusinessResponse {
        /**
         * Filled by Gson from the JSON body; Gson can use the private no-arg constructor of Data.
         */
        private Data data;

        public static class Data {
            private List<Map<String, String>> secretKeyList;

            private Data() {
            }

            public List<Map<String, String>> getSecretKeyList() {
                // An absent list becomes an empty one, so getData's loop needs no null check.
                return secretKeyList == null ? new ArrayList<Map<String, String>>() : secretKeyList;
            }

        }

        /**
         * Scans in order and returns the "secretKey" of the first entry whose "sdkType" equals
         * type; if two entries share a type, the earlier one wins. type must be non-null because
         * equals is called on it.
         */
        public final String getData(String type) {
            if (data == null) {
                return null;
            }
            List<Map<String, String>> secretKeyList = data.getSecretKeyList();
            for (int i = 0; i < secretKeyList.size(); i++) {
                if (type.equals(secretKeyList.get(i).get("sdkType"))) {
                    return secretKeyList.get(i).get("secretKey");
                }
            }
            return null;
        }
    }

    /**
     * Gson serialises these fields, together with the base request's, into the request body.
     */
    public static class KeyReq extends YBBusinessRequest {
        private String runEnv;
        private boolean isDebug;

        public KeyReq(Context context, String runEnv,boolean isDebug) {
            super(context);
            this.runEnv = runEnv;
            this.isDebug = isDebug;
        }
    }
}
