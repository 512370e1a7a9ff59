// Stand-in for the Phoenix OAuth (W3 sign-in) service: the account that signs in is the one the
// run names in the setting "itravel.w3.account"; with none named the user cancels (code 6). The
// token it gives is made from the signed-in account and this session.
package com.huawei.cbg.phoenix.phoenixoauth.model;

import com.google.gson.Gson;
import com.huawei.cbg.phoenix.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class PhxOauthLiteManager {
    public static final int CODE_USER_CANCEL = 6;
    public static final int CODE_NOT_SIGNED_IN = 2;

    private static final PhxOauthLiteManager INSTANCE = new PhxOauthLiteManager();

    private IphxOauth.PxUser user;
    private String session;

    public static PhxOauthLiteManager get() {
        return INSTANCE;
    }

    public void setLanguage(String language) {
    }

    /** The sign-in page: the named account signs in, or the user leaves it (cancel). */
    public void login(Callback<IphxOauth.PxUser> callback) {
        String account = System.getProperty("itravel.w3.account", "");
        if (account.isEmpty()) {
            callback.onFailure(CODE_USER_CANCEL, "user cancel");
            return;
        }
        user = new IphxOauth.PxUser(account);
        session = UUID.randomUUID().toString();
        callback.onSuccess(user);
    }

    /** Signs in again with the session kept from an earlier sign-in. */
    public void autoLogin(Callback<IphxOauth.PxUser> callback) {
        if (user == null) {
            callback.onFailure(CODE_NOT_SIGNED_IN, "not signed in");
            return;
        }
        callback.onSuccess(user);
    }

    public void logout(Callback<IphxOauth.PxUser> callback) {
        IphxOauth.PxUser signedOut = user;
        user = null;
        session = null;
        if (signedOut == null) {
            callback.onFailure(CODE_NOT_SIGNED_IN, "not signed in");
            return;
        }
        callback.onSuccess(signedOut);
    }

    /** The session token, a JSON object of cookie values. */
    public void getToken(Callback<String> callback) {
        if (user == null) {
            callback.onFailure(CODE_NOT_SIGNED_IN, "not signed in");
            return;
        }
        Map<String, String> token = new LinkedHashMap<>();
        token.put("login_uid", user.getUserName());
        token.put("hwsso_session", session);
        callback.onSuccess(new Gson().toJson(token));
    }
}
