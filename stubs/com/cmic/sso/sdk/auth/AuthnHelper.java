// Stand-in for the China Mobile one-tap sign-in SDK (com.cmic.sso.sdk): there is no SIM card or
// operator here, so no phone number is available (200010) unless a test sets the device's number.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.cmic.sso.sdk.view.AuthThemeConfig;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    public static final String CODE_SUCCESS = "103000";
    public static final String CODE_NO_SIM = "200010";
    public static final String CODE_PAGE_IN = "200087";

    /** The operator's number of this device; null (no SIM card) unless a test sets one. */
    public static volatile String phoneNumber;

    private static AuthnHelper instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoginPageInListener pageInListener;
    private AuthThemeConfig themeConfig;
    private int requestCode;

    private AuthnHelper(Context context) {
        this.context = context;
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void setPageInListener(LoginPageInListener listener) {
        pageInListener = listener;
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
        themeConfig = config;
    }

    /** Prefetches the number: its masked form, or the no-SIM code. */
    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        final int code = ++requestCode;
        final String number = phoneNumber;
        JSONObject result = number == null ? noSim()
                : result(CODE_SUCCESS, "securityphone", number.substring(0, 3) + "****" + number.substring(number.length() - 4));
        handler.post(() -> listener.onGetTokenComplete(code, result));
    }

    /**
     * Opens the auth page for the number and signs in with it: the page-in code, then a token made
     * from the app id and the number; without a number the auth page never opens.
     */
    public void loginAuth(String appId, String appKey, TokenListener listener) {
        final int code = ++requestCode;
        final String number = phoneNumber;
        if (number == null) {
            JSONObject result = noSim();
            handler.post(() -> listener.onGetTokenComplete(code, result));
            return;
        }
        LoginPageInListener pageIn = pageInListener;
        String token = Base64.encodeToString((appId + ":" + number).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        JSONObject result = result(CODE_SUCCESS, "token", token);
        handler.post(() -> {
            if (pageIn != null) {
                pageIn.onLoginPageInComplete(CODE_PAGE_IN, result(CODE_PAGE_IN, "desc", "授权页成功调起"));
            }
            listener.onGetTokenComplete(code, result);
        });
    }

    public void quitAuthActivity() {
    }

    private static JSONObject noSim() {
        return result(CODE_NO_SIM, "desc", "无法识别sim卡或没有sim卡");
    }

    private static JSONObject result(String resultCode, String key, String value) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", resultCode);
            result.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
