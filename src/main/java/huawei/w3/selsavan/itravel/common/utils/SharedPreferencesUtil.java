/*
 * Wraps one private SharedPreferences file named by PACKAGE_NAME, reopening it by name on each
 * call instead of caching it. Writes use apply(), which updates memory at once and saves to disk
 * in the background. Any type other than String and boolean is stored as a Gson JSON string under
 * its key and read back by getObject. clear() removes every key in this file, including
 * PRIVACY_READ_INDICATOR.
 */
package huawei.w3.selsavan.itravel.common.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

public class SharedPreferencesUtil {
    private static final String PACKAGE_NAME = "selsavan.itravel";
    private Context context;
    /**
     * 隐私条款阅读标记
     */
    public static final String PRIVACY_READ_INDICATOR = "PRIVACY_READ_INDICATOR";

    public SharedPreferencesUtil(Context context) {
        this.context = context;
    }

//公共方法
//=======================================================

    /**
     * 清除缓存
     */
    public void clear() {
        context.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

//字符串类型方法
//=======================================================

    /**
     * 存储字符串类型缓存
     *
     * @param key   键
     * @param value 值
     */
    public void putString(String key, String value) {
        // A null value is passed straight to putString; Android treats a null string as removing
        // the key.
        context.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * 读取字符串类型缓存
     *
     * @param key 获取缓存的键
     * @return 字符串类型换成，默认为“”
     */
    public String getString(String key) {
        // A missing key returns "", so callers cannot tell an absent value from an empty one.
        return context.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

//boolean类型方法
//====================================================================================

    /**
     * 存储boolean类型缓存
     *
     * @param key   键
     * @param value 值
     */
    public void putBoolean(String key, boolean value) {
        context.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * 读取boolean类型缓存
     *
     * @param key   获取缓存的键
     * @param value 默认值
     * @return boolean类型缓存，不存在时返回默认值
     */
    public boolean getBoolean(String key, boolean value) {
        return context.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE).getBoolean(key, value);
    }

//对象存储方法
//====================================================================

    /**
     * 存储非字符串、非boolean类型的对象。常用于存储对象。
     *
     * @param key    键
     * @param object 值
     */
    public void putObject(String key, Object object) {
        // The object is serialized to JSON and stored as a string, so getObject must be given a
        // class Gson can rebuild it into.
        context.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(object)).apply();
    }

    /**
     * 获取存储的对象
     *
     * @param key         缓存的键
     * @param targetClass 想得到对象的类名，例如：UserInfoBean.class
     */
    public Object getObject(String key, Object targetClass) {
        // A missing key yields "", which Gson.fromJson turns into null, so callers get null both
        // for "never stored" and for a parse failure.
        String string = context.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE).getString(key, "");

        try {
            Gson gson = new Gson();
            // targetClass must actually be a Class. Any other object fails the cast, and that is
            // caught below like malformed JSON.
            return gson.fromJson(string, (Class) targetClass);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            return null;
        }
    }


}
