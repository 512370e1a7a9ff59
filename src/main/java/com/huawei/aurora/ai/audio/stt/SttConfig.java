/*
 * Holds the settings used to create the speech-to-text converters. A caller fills a Builder with
 * the required values and optional log settings, and build validates them before copying
 * everything into a SttConfig. Each Builder constructor supplies either a cookie provider or an
 * app key and sets the other to null. Invalid input is reported through SttLog and yields null
 * rather than an exception, so callers must check the result.
 */
package com.huawei.aurora.ai.audio.stt;

import android.content.Context;

import com.huawei.aurora.ai.audio.stt.util.ISttLog;
import com.huawei.aurora.ai.audio.stt.util.ParamChecker;
import com.huawei.aurora.ai.audio.stt.util.SttLog;
import com.huawei.aurora.ai.audio.stt.util.SttLogLevel;

/**
 * SDK配置信息，创建Stt的核心参数，使用方需要使用 builder 传递必要参数 SttConfig。
 */

public class SttConfig {

    public final Context context;
    public final String appId;
    public final String userId;
    public final String appKey;
    /**
     * Null when the app-key constructor was used; build requires either this to be non-null or
     * appKey to be non-empty.
     */
    public final ICookieProvider cookieProvider;
    public final EnvType envType;
    /**
     * May be null, in which case SttConverterFactory leaves SttLog's current implementation in
     * place and only applies logLevel.
     */
    public final ISttLog logImpl;
    public final SttLogLevel logLevel;

    //必传参数使用构造函数传入，选填参数初始化设置默认值，通过set方法动态调整。
    public static final class Builder {

        public static final String TAG = "SttConfigBuilder";
        //必传参数
        public final ICookieProvider cookieProvider;
        public final Context context;
        public final String userId;
        public final String appKey;
        public final EnvType envType;
        public final String appId;
        //选填参数，设置默认值
        public SttLogLevel fieldLogLevel = SttLogLevel.WARN;
        /**
         * Stays null unless logImpl is called.
         */
        public ISttLog fieldLogImpl;

        /**
         * Cookie-based constructor: appKey is fixed to null, so build succeeds only if
         * cookieProvider is non-null.
         */
        public Builder(Context context, EnvType envType,
                       String appId, ICookieProvider cookieProvider,
                       String userId) {
            this.envType = envType;
            this.context = context;
            this.appId = appId;
            this.cookieProvider = cookieProvider;
            this.userId = userId;
            this.appKey = null;
        }

        /**
         * App-key constructor: cookieProvider is fixed to null, so build succeeds only if appKey
         * is non-empty.
         */
        public Builder(Context context, EnvType envType,
                       String appId, String appKey,
                       String userId) {
            this.envType = envType;
            this.context = context;
            this.appId = appId;
            this.appKey = appKey;
            this.userId = userId;
            this.cookieProvider = null;
        }

        /**
         * trans builder to SttConfig
         *
         * @return maybe null
         */
        public SttConfig build() {
            // Required values are checked first, and any failure logs one combined message and
            // returns null instead of throwing.
            if (!ParamChecker.checkNotNull(context) ||
                !ParamChecker.checkNotNull(envType)
                    || !ParamChecker.checkNotEmpty(appId)
                    || !ParamChecker.checkNotEmpty(userId)) {
                SttLog.e(TAG, "context, envType, appId, userId can't be NULL!");
                return null;
            }
            // At least one credential is enough, e.g. a null cookieProvider with a non-empty
            // appKey passes, while both missing fails.
            if ((!ParamChecker.checkNotNull(cookieProvider))
                    && !ParamChecker.checkNotEmpty(appKey)) {
                SttLog.e(TAG, "cookieProvider and appKey can't be together empty!");
                return null;
            }
            return new SttConfig(this);
        }

        /**
         * 设置SDK的log接口实现类,使用者自己实现记日志的能力
         *
         * @param logImpl ISttLog的具体实现类
         * @return Builder
         */
        public Builder logImpl(ISttLog logImpl) {
            // Passing null here means the logger is left unchanged when the config is applied.
            this.fieldLogImpl = logImpl;
            return this;
        }

        /**
         * 设置SDK的log等级
         *
         * @param logLevel SDK的log等级
         * @return Builder
         */
        public Builder logLevel(SttLogLevel logLevel) {
            // Replaces the WARN default; the value is not checked here.
            this.fieldLogLevel = logLevel;
            return this;
        }
    }

    /**
     * SttConfig 的构造函数，由 Builder 初始化 SttConfig。
     *
     * @param builder SttConfig 的构造器
     */
    public SttConfig(Builder builder) {
        // Copies the builder fields as they are without repeating the checks in build, so only
        // configs returned by build are known to be validated.
        this.context = builder.context;
        this.envType = builder.envType;
        this.appId = builder.appId;
        this.userId = builder.userId;
        this.cookieProvider = builder.cookieProvider;
        this.logImpl = builder.fieldLogImpl;
        this.logLevel = builder.fieldLogLevel;
        this.appKey = builder.appKey;
    }

}
