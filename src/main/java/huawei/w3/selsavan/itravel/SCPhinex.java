/*
 * Connects W3 single sign-on through PhxOauthLiteManager to React Native callbacks. initPhinex
 * initialises PhX with an app id and sets the login language. authW3 picks silent autoLogin or the
 * interactive login by a stored boolean flag; either success leads to getToken, which sets the
 * flag and hands the user name and a cookie string to the callback, while failures in these steps
 * hand back an error map. logout clears that flag on success.
 */
package huawei.w3.selsavan.itravel;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;
import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.callback.Callback;
import com.huawei.cbg.phoenix.phoenixoauth.model.IphxOauth;
import com.huawei.cbg.phoenix.phoenixoauth.model.PhxOauthLiteManager;
import com.selsavan.scbaseui.LanguageUtil;

import huawei.w3.selsavan.itravel.common.LogUtils;
import huawei.w3.selsavan.itravel.common.base.MyApplication;

import java.util.Map;
import java.util.Set;

public class SCPhinex {

    /**
     * Preference key of the flag that decides between autoLogin and the login page; set true only
     * after a token is obtained and false only after a successful logout.
     */
    private static final String KEY_HAVE_LOG_W3 = "KEY_HAVE_LOG_W3";
    private static final String ERR = "error";

    //退出W3统一登录认证
    public static void logout() {
        PhxOauthLiteManager.get().logout(new Callback<IphxOauth.PxUser>() {
            @Override
            public void onSuccess(IphxOauth.PxUser pxUser) {
                MyApplication.getSPUtil().putBoolean(KEY_HAVE_LOG_W3, false);
            }

            // A failed logout leaves the flag true, so the next authW3 still tries autoLogin.
            @Override
            public void onFailure(int code, String msg) {
                //退出失败
                LogUtils.log();
            }
        });
    }

    /**
     *  初始化配置W3
     */
    public static void initPhinex(Context context){
        PhX.init(context, "YOUR_PHX_APP_ID");
        setLanguage(LanguageUtil.getLanguage(context));
    }

    public static void setLanguage(String language) {
        // zh is sent as zh_CN; other codes pass through unchanged, and empty ones leave the
        // current setting as it is.
        if(TextUtils.isEmpty(language))
            return;
        if("zh".equals(language))
            PhxOauthLiteManager.get().setLanguage("zh_CN");
        else
            PhxOauthLiteManager.get().setLanguage(language);
    }

    //W3统一登录认证
    public static void authW3(com.facebook.react.bridge.Callback callback) {
        boolean haveLog = MyApplication.getSPUtil().getBoolean(KEY_HAVE_LOG_W3, false);
        if(haveLog){//自动登录
            autoLogin(callback);
        }else{//不自动登陆，显示登陆页面
            PhxOauthLiteManager.get().login(new com.huawei.cbg.phoenix.callback.Callback<IphxOauth.PxUser>() {
                @Override
                public void onSuccess(IphxOauth.PxUser pxUser) {
                    getToken(callback, pxUser);
                }

                @Override
                public void onFailure(int code, String msg) {
                    WritableNativeMap writableNativeMap = new WritableNativeMap();
                    writableNativeMap.putString(ERR, msg);
                    // Failure code 6 overwrites the library message with userCancel's localized
                    // text under the same error key.
                    if(code == 6)
                        writableNativeMap.putString(ERR, userCancel());
                    callback.invoke(writableNativeMap);
                }
            });
        }
    }

    /**
     * Same result contract as the interactive path: success continues to getToken, failure invokes
     * the callback once with an error map.
     */
    private static void autoLogin(com.facebook.react.bridge.Callback callback) {
        PhxOauthLiteManager.get().autoLogin(new Callback<IphxOauth.PxUser>() {
            @Override
            public void onSuccess(IphxOauth.PxUser user) {
                getToken(callback, user);
            }

            @Override
            public void onFailure(int code, String msg) {
                WritableNativeMap writableNativeMap = new WritableNativeMap();
                writableNativeMap.putString(ERR, msg);
                if(code == 6)
                    writableNativeMap.putString(ERR, userCancel());
                callback.invoke(writableNativeMap);
            }
        });
    }

    private static void getToken(com.facebook.react.bridge.Callback callback, IphxOauth.PxUser pxUser) {
        PhxOauthLiteManager.get().getToken(new Callback<String>() {
            @Override
            public void onSuccess(String token) {
                // The flag is set only here, after a token arrives, so a login that gets no token
                // does not enable autoLogin next time.
                MyApplication.getSPUtil().putBoolean(KEY_HAVE_LOG_W3, true);
                WritableNativeMap writableNativeMap = new WritableNativeMap();
                writableNativeMap.putString("data", pxUser.getUserName());
                writableNativeMap.putString("cookie", convertCookie(token));
                // Result map: data holds the user name, cookie the token converted by
                // convertCookie.
                callback.invoke(writableNativeMap);
            }

            @Override
            public void onFailure(int code, String msg) {
                WritableNativeMap writableNativeMap = new WritableNativeMap();
                writableNativeMap.putString(ERR, msg);
                if(code == 6)
                    writableNativeMap.putString(ERR, userCancel());
                callback.invoke(writableNativeMap);
            }
        });
    }

    /**
     * Returns the Chinese text only when the app language is exactly zh, otherwise the English
     * one.
     */
    private static String userCancel() {
        String result = "User Cancel";
        String language = LanguageUtil.getLanguage(MyApplication.getContextObject());
        if("zh".equals(language)){
            result = "用户取消";
        }

        return result;
    }

    /**
     * Parses the token as a JSON object and joins its entries as key=value pairs, each ending in a
     * semicolon: {"a":"x","n":1} gives a=x;n=1.0; since Gson reads numbers as doubles.
     */
    private static String convertCookie(String token) {
        Gson gson = new Gson();
        Map<String,Object> map = gson.fromJson(token, Map.class);

        StringBuilder s = new StringBuilder();
        // A null parse result yields an empty string instead of an exception.
        if(map == null)
            return s.toString();
        Set<String> key = map.keySet();
        for (String next : key) {
            s.append(next);
            s.append("=");
            s.append(map.get(next));
            s.append(";");
        }

        return s.toString();
    }
}
