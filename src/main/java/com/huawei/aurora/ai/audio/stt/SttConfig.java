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

    /**
     * Builder constructors fill exactly one credential (cookieProvider or appKey) and set the
     * other to null; build() requires that one to be present.
     */
    public final Context context;
    public final String appId;
    public final String userId;
    public final String appKey;
    public final ICookieProvider cookieProvider;
    public final EnvType envType;
    public final ISttLog logImpl;
    public final SttLogLevel logLevel;
    /**
     * Optional hosts replacing the envType ones: gatewayUrl for the recognition WebSocket
     * (ws:// or wss://, e.g. "ws://127.0.0.1:18080"), tokenUrl for the token endpoint (http:// or
     * https://). Null keeps the envType host.
     */
    public final String gatewayUrl;
    public final String tokenUrl;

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
        public ISttLog fieldLogImpl;
        public String fieldGatewayUrl;
        public String fieldTokenUrl;

        /**
         * Cookie-based credentials. appKey is forced to null, so build() succeeds only with a
         * non-null cookieProvider.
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
         * Key-based credentials. cookieProvider is forced to null, so build() succeeds only with a
         * non-empty appKey.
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
            // Invalid input yields null rather than an exception, so callers must null-check.
            // Required fields are checked before the credential rule.
            if (!ParamChecker.checkNotNull(context) ||
                !ParamChecker.checkNotNull(envType)
                    || !ParamChecker.checkNotEmpty(appId)
                    || !ParamChecker.checkNotEmpty(userId)) {
                SttLog.e(TAG, "context, envType, appId, userId can't be NULL!");
                return null;
            }
            // At least one credential is needed: a non-null cookieProvider or a non-empty appKey.
            if ((!ParamChecker.checkNotNull(cookieProvider))
                    && !ParamChecker.checkNotEmpty(appKey)) {
                SttLog.e(TAG, "cookieProvider and appKey can't be together empty!");
                return null;
            }
            if (!isUrlWithScheme(fieldGatewayUrl, "ws://", "wss://")
                    || !isUrlWithScheme(fieldTokenUrl, "http://", "https://")) {
                SttLog.e(TAG, "gatewayUrl must start with ws(s)://, tokenUrl with http(s)://");
                return null;
            }
            return new SttConfig(this);
        }

        private static boolean isUrlWithScheme(String url, String scheme, String secureScheme) {
            return url == null || url.startsWith(scheme) || url.startsWith(secureScheme);
        }

        /**
         * 设置识别服务地址, e.g. "ws://127.0.0.1:18080"; null uses the envType host
         */
        public Builder gatewayUrl(String gatewayUrl) {
            this.fieldGatewayUrl = gatewayUrl;
            return this;
        }

        /**
         * 设置 Token 服务地址, e.g. "http://127.0.0.1:18081"; null uses the envType host
         */
        public Builder tokenUrl(String tokenUrl) {
            this.fieldTokenUrl = tokenUrl;
            return this;
        }

        /**
         * 设置SDK的log接口实现类,使用者自己实现记日志的能力
         *
         * @param logImpl ISttLog的具体实现类
         * @return Builder
         */
        public Builder logImpl(ISttLog logImpl) {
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
        // Copies fields without validation; only build() enforces the required-field and
        // credential rules.
        this.context = builder.context;
        this.envType = builder.envType;
        this.appId = builder.appId;
        this.userId = builder.userId;
        this.cookieProvider = builder.cookieProvider;
        this.logImpl = builder.fieldLogImpl;
        this.logLevel = builder.fieldLogLevel;
        this.appKey = builder.appKey;
        this.gatewayUrl = stripSlash(builder.fieldGatewayUrl);
        this.tokenUrl = stripSlash(builder.fieldTokenUrl);
    }

    private static String stripSlash(String url) {
        return url != null && url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

}
