/*
 * Sends hot-word update, query and delete requests to a speech gateway over OkHttp and delivers
 * parsed results through SttHttpDataCallback. Each public call hops onto a shared large executor,
 * takes a cached token, and builds a request whose URL and token header come from the config. It
 * then enqueues the request with an HttpCallbackHelper typed for the expected reply. init must set
 * the config before any request. A lazily built OkHttpClient is reused, and its interceptor
 * retries a rejected call once with a newly issued token.
 */
package com.huawei.aurora.ai.audio.stt.hotwords;

import com.google.gson.reflect.TypeToken;
import com.huawei.aurora.ai.audio.stt.EnvType;
import com.huawei.aurora.ai.audio.stt.SttConfig;
import com.huawei.aurora.ai.audio.stt.httpservice.HttpCallbackHelper;
import com.huawei.aurora.ai.audio.stt.httpservice.SttHttpDataCallback;
import com.huawei.aurora.ai.audio.stt.httpservice.SttHttpException;
import com.huawei.aurora.ai.audio.stt.transfer.token.AccessTokenProvider;
import com.huawei.aurora.ai.audio.stt.transfer.token.IAccessTokenProvider;
import com.huawei.aurora.ai.audio.stt.transfer.token.TokenInfo;
import com.huawei.aurora.ai.audio.stt.util.ExecUtil;
import com.huawei.aurora.ai.audio.stt.util.SttLog;
import com.huawei.aurora.ai.audio.stt.util.Utils;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SttHotWordsService {

    public static final String TAG = SttHotWordsService.class.getSimpleName();

    public static final MediaType MIME_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared instance returned by getInstance; because the constructor is also public, separate
     * instances with their own config and client can exist.
     */
    public static final SttHotWordsService ourInstance = new SttHotWordsService();
    public static final Executor executor = ExecUtil.getInstance().getExecutorLarge();

    /**
     * Supplies cached tokens for normal requests and a new one when the interceptor retries.
     */
    public IAccessTokenProvider tokenProvider;

    public OkHttpClient okHttpClient;
    public SttConfig config;

    public static SttHotWordsService getInstance() {
        return ourInstance;
    }

    public SttHotWordsService() {
        tokenProvider = new AccessTokenProvider();
    }

    /**
     * Built on first use and kept in the field, so later requests share the same client and
     * interceptor.
     */
    private OkHttpClient getOkHttpClient() {
        if (okHttpClient != null) {
            return okHttpClient;
        }

        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Response response = chain.proceed(request);

                        // Retries once per call: the retried response is returned as it is, even
                        // if its status again asks for a retry.
                        if (AccessTokenProvider.isNeedRetryByRomaResponseCode(response.code())) {
                            SttLog.e(TAG,
                                    String.format(Locale.getDefault(),
                                            "Http status code = %d, Interceptors retry begin",
                                            response.code()));
                            // 需要重试时，用新 Token 重试一遍
                            TokenInfo tokenInfo = tokenProvider.provideNewToken(config);
                            // 重试的请求要更新 Token 头
                            request = request.newBuilder().header("X-HW-TOKEN", "Bearer " + tokenInfo.token).build();
                            // The first response is closed before proceeding again so that its
                            // body is released; the caller only sees the second response.
                            response.close();
                            response = chain.proceed(request);
                        }
                        return response;
                    }
                }).build();

        return okHttpClient;
    }

    private Request.Builder getRequestBuilder(String token) {
        Request.Builder b = new Request.Builder();
        // The query string carries appId and userId from config, e.g. ?appId=A&userId=U. envType
        // PRODUCTION picks the production gateway, and any other value picks the beta one.
        b.url(String.format(Locale.getDefault(), "%s?appId=%s&userId=%s",
                (config.envType == EnvType.PRODUCTION) ?
                        "https://api-gateway.example/api/service/api/LgSpeech_hotword"
                        : "https://api-gateway-beta.example/api/service/api/LgSpeech_hotword",
                config.appId,
                config.userId))
                .header("X-HW-TOKEN", "Bearer " + token);
        return b;
    }

    /**
     * 更新热词
     *
     * @param words 热词
     * @param callback 结果回调
     */
    public void update(final String[] words,
                       final SttHttpDataCallback<HotWordsHttpBean.UpdateResult> callback) {
        // Returns at once. Token lookup and request building run on the executor, and the callback
        // later fires on OkHttp's callback thread, or on the executor thread when the token is
        // missing.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doUpdate(words, callback);
            }
        });
    }

    /**
     * The body is the JSON of Item(appId, userId, words), sent as a POST; query and delete use the
     * same URL with GET and DELETE.
     */
    public void doUpdate(String[] words, SttHttpDataCallback<HotWordsHttpBean.UpdateResult> callback) {
        // 1. 获取 Token
        TokenInfo tokenInfo = tokenProvider.provideCachedToken(config);

        // 无 Token, 直接返回
        if (Utils.isEmpty(tokenInfo.token)) {
            // No request is sent without a token; the caller gets a null result with
            // TokenInvalidException.
            callback.onDone(null, new SttHttpException.TokenInvalidException());
            return;
        }

        // 2. 生成请求
        HotWordsHttpBean.Item item = new HotWordsHttpBean.Item(config.appId, config.userId, words);
        // Uses the same Gson instance that HttpCallbackHelper uses to decode replies.
        String body = HttpCallbackHelper.gson.toJson(item);
        Request request = getRequestBuilder(tokenInfo.token)
                .post(RequestBody.create(MIME_JSON, body))
                .build();

        // 3. 发送请求
        HttpCallbackHelper<HotWordsHttpBean.UpdateResult> callbackHelper =
                new HttpCallbackHelper<>(
                        callback,
                        new TypeToken<HotWordsHttpBean.UpdateResult>(){}.getType());
        // The anonymous TypeToken subclass keeps the generic type, so the helper decodes the body
        // into UpdateResult rather than a raw map.
        getOkHttpClient()
                .newCall(request)
                .enqueue(callbackHelper);
    }

    public void query(final SttHttpDataCallback<HotWordsHttpBean.Item> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doQuery(callback);
            }
        });
    }

    public void doQuery(SttHttpDataCallback<HotWordsHttpBean.Item> callback) {
        // 1. 获取 Token
        TokenInfo tokenInfo = tokenProvider.provideCachedToken(config);

        // 无 Token, 直接返回
        if (Utils.isEmpty(tokenInfo.token)) {
            callback.onDone(null, new SttHttpException.TokenInvalidException());
            return;
        }

        // 2. 生成请求
        Request request = getRequestBuilder(tokenInfo.token).get().build();

        // 3. 发送请求
        HttpCallbackHelper<HotWordsHttpBean.Item> callbackHelper =
                new HttpCallbackHelper<>(
                        callback,
                        new TypeToken<HotWordsHttpBean.Item>(){}.getType());
        getOkHttpClient()
                .newCall(request)
                .enqueue(callbackHelper);
    }

    public void delete(final SttHttpDataCallback<HotWordsHttpBean.DeleteResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doDelete(callback);
            }
        });
    }

    public void doDelete(SttHttpDataCallback<HotWordsHttpBean.DeleteResult> callback) {
        // 1. 获取 Token
        TokenInfo tokenInfo = tokenProvider.provideCachedToken(config);

        // 无 Token, 直接返回
        if (Utils.isEmpty(tokenInfo.token)) {
            callback.onDone(null, new SttHttpException.TokenInvalidException());
            return;
        }

        // 2. 生成请求
        Request request = getRequestBuilder(tokenInfo.token).delete().build();

        // 3. 发送请求
        HttpCallbackHelper<HotWordsHttpBean.DeleteResult> callbackHelper =
                new HttpCallbackHelper<>(
                        callback,
                        new TypeToken<HotWordsHttpBean.DeleteResult>(){}.getType());
        getOkHttpClient()
                .newCall(request)
                .enqueue(callbackHelper);
    }

    /**
     * Must run before update, query or delete; a later call replaces the config used by requests
     * and by the interceptor's token refresh.
     */
    public void init(SttConfig config) {
        this.config = config;
    }
}
