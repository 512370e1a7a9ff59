/*
 * Fetches and caches an access token for the speech service. It posts the appid and two values
 * taken from the configured cookie to one of the URLS endpoints. provideCachedToken() reuses the
 * cached token while it is younger than InternalParam's token life; provideNewToken() always
 * fetches again. Each fetch runs on a new thread whose OkHttp callback writes tokenInfo and
 * prevTokenTimeMs. Meanwhile the calling thread blocks on a CountDownLatch until that callback, or
 * an early exit, counts it down.
 */
package com.huawei.aurora.ai.audio.stt.transfer.token;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.aurora.ai.audio.stt.EnvType;
import com.huawei.aurora.ai.audio.stt.SttConfig;
import com.huawei.aurora.ai.audio.stt.util.CookieKVParser;
import com.huawei.aurora.ai.audio.stt.util.InternalParam;
import com.huawei.aurora.ai.audio.stt.util.OkHttpFactory;
import com.huawei.aurora.ai.audio.stt.util.SttLog;
import com.huawei.aurora.ai.audio.stt.util.Utils;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AccessTokenProvider implements IAccessTokenProvider {
    public static final String TAG = AccessTokenProvider.class.getSimpleName();
    /**
     * Default copied into InternalParam.tokenLifeMinutes. tryToRefreshToken reads the
     * InternalParam value, not this constant.
     */
    public static final int TOKEN_LIFE_MINUTES = 9;

    public static final MediaType MIME_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Indexed by config.envType.ordinal(), so this order must match the order of EnvType's
     * constants.
     */
    public static final String[] URLS = new String[]{
            "https://api-beta.example/jwt/token",
            "https://api.example/jwt/token"
    };

    public OkHttpClient okHttpClient;

    /**
     * Starts as a wrapper around null, so the event calls need no null check.
     */
    public AccessTokenListener listener = new ListenerWrapper(null);
    public TokenInfo tokenInfo = new TokenInfo();
    public Gson gson = new Gson();
    /**
     * Wall-clock time of the last fetch that returned a non-empty token; no other path updates it.
     */
    public long prevTokenTimeMs;

    @SuppressWarnings("JavaDoc")
    public static class ResponseBase {
        public int status;
        public String message;
    }

    @SuppressWarnings("JavaDoc")
    public static class TokenResponse extends ResponseBase {
        public String access_token = "";
        public String token_type = "";
        public int expire_in;
    }

    @SuppressWarnings("JavaDoc")
    public static class PostBody {
        public String appid = "";
        public String token = "";
        public String timestamp = "";
    }

    /**
     * Takes the timestamp from the magot3 cookie value and the token from hwsso_login. If either
     * value is missing it returns an empty string, and httpRequestToken then sends no request.
     */
    private String getPostBody(String appId, String cookie) {
        PostBody pb = new PostBody();
        pb.appid = appId;
        pb.timestamp = CookieKVParser.getValue(cookie, "magot3");
        if (Utils.isEmpty(pb.timestamp)) {
            SttLog.e(TAG, "[timestamp(hwssot3 / magot3)] not found in cookie. please contact sdk developer !!");
            return "";
        }

        pb.token = CookieKVParser.getValue(cookie, "hwsso_login");
        if (Utils.isEmpty(pb.token)) {
            SttLog.e(TAG, "[hwsso_login] not found in cookie. please contact sdk developer !!");
            return "";
        }
        return gson.toJson(pb);
    }

    /**
     * Logs every event, and forwards it only when a wrapped listener exists.
     */
    public static class ListenerWrapper implements AccessTokenListener {
        public AccessTokenListener listener;

        public ListenerWrapper(AccessTokenListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCookieProvideBegin() {
            SttLog.e(TAG, "onCookieProvideBegin");
            if (null != listener) {
                listener.onCookieProvideBegin();
            }
        }

        @Override
        public void onCookieProvideEnd() {
            SttLog.e(TAG, "onCookieProvideEnd");
            if (null != listener) {
                listener.onCookieProvideEnd();
            }
        }

        @Override
        public void onTokenRefreshBegin() {
            SttLog.e(TAG, "onTokenRefreshBegin");
            if (null != listener) {
                listener.onTokenRefreshBegin();
            }
        }

        @Override
        public void onTokenRefreshEnd(boolean isSuccess) {
            SttLog.e(TAG, "onTokenRefreshEnd, isSuccess = " + isSuccess);
            if (null != listener) {
                listener.onTokenRefreshEnd(isSuccess);
            }
        }

        @Override
        public void onTokenRefused() {
            SttLog.e(TAG, "onTokenRefused");
            if (null != listener) {
                listener.onTokenRefused();
            }
        }

    }

    /**
     * A null listener is accepted; events are then only logged.
     */
    public void setListener(AccessTokenListener listener) {
        this.listener = new ListenerWrapper(listener);
    }

    //更新token, 由调用方等待latch完成
    private void httpRequestToken(final SttConfig config, final CountDownLatch latch) {
        // Each exit must count the latch down, or refreshToken's caller waits forever. The early
        // return, onFailure and onResponse's finally do so, and refreshToken covers a
        // RuntimeException thrown before the call is queued.
        listener.onCookieProvideBegin();
        // Key-based configs have no cookie provider: no token can be had.
        String cookie = config.cookieProvider == null ? null : config.cookieProvider.provideCookie();
        listener.onCookieProvideEnd();

        final String bodyString = getPostBody(config.appId, cookie);

        // An empty body ends the fetch without onTokenRefreshBegin or onTokenRefreshEnd. tokenInfo
        // then stays the empty default that refreshToken set.
        if (TextUtils.isEmpty(bodyString)) {
            latch.countDown();
            return;
        }

        listener.onTokenRefreshBegin();

        RequestBody body = RequestBody.create(MIME_JSON, bodyString);
        Request request = new Request.Builder().url(URLS[config.envType.ordinal()]).post(body).build();

        // The client is built on the first fetch, so that fetch's environment decides whether it
        // gets the UAT setup.
        initOkHttp(config.envType == EnvType.UAT);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SttLog.e(TAG, "refreshToken failure!");
                SttLog.exception(TAG, e);
                listener.onTokenRefreshEnd(false);
                latch.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean tokenEmpty = true;
                try {
                    // A body that cannot be parsed, or that parses to null, throws into the catch.
                    // That keeps the default TokenInfo and reports failure.
                    String responseBody = response.body().string();
                    TokenResponse tokenResponse = new Gson().fromJson(responseBody, TokenResponse.class);
                    if (TextUtils.isEmpty(tokenResponse.access_token)) {
                        SttLog.e(TAG, String.format(Locale.getDefault(), "refreshToken() response: %s", responseBody));
                        // An empty token is cached together with the response's status value.
                        tokenInfo = new TokenInfo("", tokenResponse.status);
                    } else {
                        tokenEmpty = false;
                        tokenInfo = new TokenInfo(tokenResponse.access_token, 0);
                        prevTokenTimeMs = System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    SttLog.e(TAG, "" + e);
                } finally {
                    // The countDown comes after the write to tokenInfo, which makes that write
                    // visible to the thread returning from latch.await().
                    listener.onTokenRefreshEnd(!tokenEmpty);
                    latch.countDown();
                }
            }
        });
    }

    /**
     * Only the first call builds the client; the isUat of later calls is ignored.
     */
    private void initOkHttp(boolean isUat) {
        if (null == okHttpClient) {
            okHttpClient = OkHttpFactory.getInstance().getClientForToken(isUat);
        }
    }

    /**
     * Clears the cached token, then blocks the calling thread until the worker counts the latch
     * down. An interrupted wait returns early with whatever tokenInfo holds at that moment.
     */
    private void refreshToken(final SttConfig config) {
        tokenInfo = new TokenInfo();
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    httpRequestToken(config, latch);
                } catch (RuntimeException e) {
                    // e.g. a throwing cookie provider or a bad URL: release the waiting caller.
                    SttLog.exception(TAG, e);
                    latch.countDown();
                }
            }
        }).start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            SttLog.exception(TAG, e);
        }
    }

    private void tryToRefreshToken(SttConfig config) {
        // A cached token longer than three characters is reused while it is young enough. With 9
        // minutes the limit is 9 * 60 * 1000 = 540000 ms: a token fetched 500000 ms ago is
        // returned, while one fetched 600000 ms ago is fetched again.
        if (tokenInfo.token.length() > 3) {
            if (System.currentTimeMillis() - prevTokenTimeMs < InternalParam.getInstance().getTokenLifeMinutes() * 60 * 1000) {
                return;
            }
        }
        refreshToken(config);
    }

    /**
     * Can block for a network fetch. A refresh replaces the tokenInfo object rather than changing
     * it, so a returned object keeps its values.
     */
    @Override
    public TokenInfo provideCachedToken(SttConfig config) {
        tryToRefreshToken(config);
        return tokenInfo;
    }

    /**
     * Reports onTokenRefused, then fetches whatever the cached token's age.
     */
    @Override
    public TokenInfo provideNewToken(final SttConfig config) {
        listener.onTokenRefused();
        refreshToken(config);
        return tokenInfo;
    }

    /**
     * True for 4xx codes except 404: 401 gives true, while 404 and 500 give false.
     */
    public static boolean isNeedRetryByRomaResponseCode(int responseCode) {
        return responseCode >= 400 && responseCode < 500 && responseCode != 404;
    }
}
