// Stand-in for the China Mobile one-tap sign-in SDK's listener of the auth page opening.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface LoginPageInListener {
    void onLoginPageInComplete(String resultCode, JSONObject result);
}
