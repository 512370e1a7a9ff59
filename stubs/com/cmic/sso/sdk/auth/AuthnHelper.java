// Stand-in for the China Mobile one-tap sign-in SDK (com.cmic.sso.sdk): there is no SIM card or
// operator here, so no phone number is available (200010) and the auth page never opens.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmic.sso.sdk.view.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    public static final String CODE_NO_SIM = "200010";

    private static AuthnHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int requestCode;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void setPageInListener(LoginPageInListener listener) {
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
    }

    /** Prefetches the number: the no-SIM code. */
    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        noSim(listener);
    }

    /** Opens the auth page for the number: without one it never opens, the no-SIM code comes. */
    public void loginAuth(String appId, String appKey, TokenListener listener) {
        noSim(listener);
    }

    public void quitAuthActivity() {
    }

    private void noSim(TokenListener listener) {
        final int code = ++requestCode;
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", CODE_NO_SIM);
            result.put("desc", "无法识别sim卡或没有sim卡");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(() -> listener.onGetTokenComplete(code, result));
    }
}
