/*
 * Starts the app process. onCreate points five static handles at this instance and builds one
 * preference-backed Store shared by three fields. It then starts counting visible activities and
 * configures the HTTP dispatcher, the React Native service, the host table, the servers, sign-in,
 * payment, push and feedback. Last, it listens for the session-ended broadcast. The static context
 * and store getters read those statics, so they give null or throw before onCreate has run. Flavor
 * checks compare prefixes of the build flavor, and a system property can redirect the hosts in the
 * JSON host table read from raw resources.
 */
package huawei.w3.selsavan.itravel.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsavan.scbaseui.share.ShareUtils;
import com.selsavan.scbusiness.node.SCBaseApi;
import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import huawei.w3.selsavan.itravel.BuildConfig;
import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.SCPhinex;
import huawei.w3.selsavan.itravel.business.login.LoginActivity;
import huawei.w3.selsavan.itravel.common.http.EnvConfig;
import huawei.w3.selsavan.itravel.lark.welink.Welink;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;
import huawei.w3.selsavan.itravel.rn.RNService;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import unnamed.AppPermissions;
import unnamed.AppProviderImpl;
import unnamed.LoginListenerImpl;

/**
 * The application: sets the statics the app reads, keeps the one preference store behind its
 * several names, counts visible activities and wires the network, RN and host table on create.
 */
public class MyApplication extends Application {
    /**
     * Five static handles that onCreate sets to the same instance; each is null until then.
     */
    public static MyApplication instance;
    public static MyApplication app;
    public static MyApplication application;
    public static Context context;
    public static Context appContext;

    /** One store, read and written under all these names. */
    public Store preferences;
    public Store cache;
    public Store storage;

    /**
     * Activities started minus activities stopped, changed only by VisibleCounter on the main
     * thread; 0 means no activity is on screen.
     */
    public int visibleActivityCount;

    @Override
    public void onCreate() {
        super.onCreate();
        // The statics and the store are set before any wiring below, so code run from that wiring
        // that reads MyApplication.instance or the store finds them set.
        instance = this;
        app = this;
        application = this;
        context = this;
        appContext = this;
        preferences = new Store(this);
        cache = preferences;
        storage = preferences;
        // Registered early so that every activity started from here on is counted.
        registerActivityLifecycleCallbacks(new VisibleCounter());

        // The dispatcher keeps its own preference file, separate from the Store's file.
        YBHttpDispatcher.INSTANCE.prefs = getSharedPreferences("selsavan.itravel.http", MODE_PRIVATE);
        YBHttpDispatcher.INSTANCE.appProvider = new AppProviderImpl(this);
        YBHttpDispatcher.loginListener = new LoginListenerImpl();
        RNService.getInstance().setupContext(this);
        // The host table is in place before the servers are configured on the next line; a table
        // that cannot be read stops start-up with an exception.
        EnvConfig.hostsByEnv = loadHosts(this);
        LoginLogic.getInstance().configureServers();
        SCPhinex.initPhinex(this);
        // The WeChat API object is created with a null app id and kept in ShareUtils, where
        // jumpWXPay reads it.
        ShareUtils.wxApi = WXAPIFactory.createWXAPI(this, null);
        // The WeLink app id and secret sit in a native library this build does not have, so a
        // WeLink sign-in request goes out with neither and nothing answers it: WLEntryActivity
        // is never called back and the JS hears no WelinkNotify.
        Welink.init(this, null, null, "uat".equals(BuildConfig.BUILD_TYPE));
        JPushInterface.init(this);
        LoginLogic.getInstance().configureFeedback();
        // The session has ended (YBHttpDispatcher signed the user out): back to the sign-in page.
        IntentFilter tokenInvalid = new IntentFilter(SCBaseApi.ACTION_TOKEN_INVALID);
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps' broadcasts out; below API
        // 33 only the permission argument limits which senders get through.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(new SignInAgain(), tokenInvalid, AppPermissions.BROADCAST_PERMISSION, null, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new SignInAgain(), tokenInvalid, AppPermissions.BROADCAST_PERMISSION, null);
        }
    }

    /** Opens the sign-in page in a new task once the session has ended. */
    private static class SignInAgain extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // NEW_TASK is needed because this context is not an activity; CLEAR_TASK empties the
            // task so Back cannot return to the pages of the ended session.
            context.startActivity(new Intent(context, LoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    /**
     * Reads the host table from raw/env_hosts. The setting "itravel.server" (a system property),
     * when given, replaces the scheme and host of every entry, so that one run can point the
     * whole table at another server.
     */
    static Map<String, Map<String, String>> loadHosts(Context context) {
        Map<String, Map<String, String>> hosts;
        // The stream is closed either way, and an IOException, including one from closing, becomes
        // an IllegalStateException.
        try (InputStream in = context.getResources().openRawResource(R.raw.env_hosts)) {
            hosts = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Map<String, String>>>() { }.getType());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        String server = System.getProperty("itravel.server");
        if (server != null && !server.isEmpty()) {
            for (Map<String, String> table : hosts.values()) {
                table.replaceAll((key, url) -> url.replaceFirst("^[a-z]+://[^/]+", server));
            }
        }
        return hosts;
    }

    /**
     * These three getters return the same object as the static fields and give null before
     * onCreate.
     */
    public static MyApplication getContextObject() {
        return instance;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * Three names for the one store; each throws NullPointerException if called before onCreate.
     */
    public static Store getSPUtil() {
        return instance.preferences;
    }

    public static Store getSharedStore() {
        return instance.preferences;
    }

    public static Store getStorage() {
        return instance.preferences;
    }

    /**
     * Both getRnVersion and getPackTime read string resources of this build.
     */
    public static String getRnVersion() {
        return instance.getString(R.string.rn_version);
    }

    public static String getPackTime() {
        return instance.getString(R.string.rn_pack_time);
    }

    /**
     * A prefix test, so any flavor whose name begins with the given text counts; for example,
     * "dawnUat" passes flavor("dawn").
     */
    private boolean flavor(String name) {
        return BuildConfig.FLAVOR.startsWith(name);
    }

    /**
     * Gives the same answer as isRidgeFlavor.
     */
    public boolean isCNPC() {
        return isRidgeFlavor();
    }

    /**
     * Gives the same answer as isDawnFlavor.
     */
    public boolean isSoltrip() {
        return isDawnFlavor();
    }

    public boolean isRidgeFlavor() {
        return flavor("ridge");
    }

    public boolean isBayFlavor() {
        return flavor("bay");
    }

    public boolean isDawnFlavor() {
        return flavor("dawn");
    }

    public boolean isSailFlavor() {
        return flavor("sail");
    }

    public boolean isBridgeFlavor() {
        return flavor("bridge");
    }

    public boolean isGroveFlavor() {
        return flavor("grove");
    }

    public boolean isVoyageFlavor() {
        return flavor("voyage");
    }

    /**
     * Gives the same answer as isRidgeFlavor.
     */
    public boolean usesRidgeProductEnv() {
        return isRidgeFlavor();
    }

    /**
     * Static and needs no instance; its prefix is narrower than the one isDawnFlavor tests.
     */
    public static boolean isDawnUatFlavor() {
        return BuildConfig.FLAVOR.startsWith("dawnUat");
    }

    public static boolean isDawnUatBuild() {
        // Needs build type "uat" and a flavor starting with "dawn"; it reads instance, so it
        // throws before onCreate.
        return "uat".equals(BuildConfig.BUILD_TYPE) && instance.isDawnFlavor();
    }

    public String getRunEnv() {
        // String.valueOf turns whatever getProductEnv returns into text, giving "null" for a null
        // result.
        return String.valueOf(EnvConfig.getProductEnv(LoginLogic.getInstance().isW3()));
    }

    /** The HiAnalytics channel. */
    public String getChannel() {
        return BuildConfig.FLAVOR;
    }

    /** Which page reports HAUtils skips: 0 skips pause reports, 1 skips activity resumes. */
    public int skippedPageReport() {
        // -1 matches neither value named above, so by that description no report is skipped.
        return -1;
    }

    public void initPanoramaEngine() {
        // Builds a new map manager on each call and starts it with no listener; onCreate does not
        // call this.
        new com.baidu.lbsapi.BMapManager(this).init(null);
    }

    /** The app's key-value store over the "selsavan.itravel" preference file, objects as JSON. */
    public static class Store {
        public final Context context;
        private final SharedPreferences prefs;
        private final Gson gson = new Gson();

        /**
         * Package-private; onCreate builds one and shares it across the three fields.
         */
        Store(Context context) {
            this.context = context;
            this.prefs = context.getSharedPreferences("selsavan.itravel", Context.MODE_PRIVATE);
        }

        public void putBoolean(String key, boolean value) {
            // apply() updates memory at once and writes to disk in the background, so a read right
            // after sees the new value.
            prefs.edit().putBoolean(key, value).apply();
        }

        public boolean getBoolean(String key, boolean defValue) {
            return prefs.getBoolean(key, defValue);
        }

        public void putString(String key, String value) {
            prefs.edit().putString(key, value).apply();
        }

        public String getString(String key) {
            // A missing key gives an empty string, not null.
            return prefs.getString(key, "");
        }

        public void putObject(String key, Object value) {
            // Storing null passes a null string, which SharedPreferences treats as removing the
            // key, so getObject then returns null.
            putString(key, value == null ? null : gson.toJson(value));
        }

        public <T> T getObject(String key, Class<T> type) {
            String json = prefs.getString(key, null);
            // Missing or empty text gives null; otherwise Gson parses it into a new instance of
            // the given type.
            return json == null || json.isEmpty() ? null : gson.fromJson(json, type);
        }

        /**
         * This method and the two get overloads are other names for getObject, taking the key and
         * type in either order.
         */
        public <T> T getCachedObject(String key, Class<T> type) {
            return getObject(key, type);
        }

        public <T> T get(Class<T> type, String key) {
            return getObject(key, type);
        }

        public <T> T get(String key, Class<T> type) {
            return getObject(key, type);
        }
    }

    /** Counts the activities that are started and not yet stopped. */
    private class VisibleCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // Starts and stops come in pairs for each activity. For example, opening a second
            // screen over the first makes the count 2 until the first is stopped, and the count
            // falls back to 0 once every started activity has stopped.
            visibleActivityCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            visibleActivityCount--;
        }

        /**
         * The remaining lifecycle callbacks play no part in the count and are left empty.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
