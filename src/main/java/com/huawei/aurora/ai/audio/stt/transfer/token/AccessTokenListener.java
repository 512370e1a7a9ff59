/*
 * Reports the steps of a token refresh: getting the cookie, the refresh with its outcome, and a
 * refused token.
 */
package com.huawei.aurora.ai.audio.stt.transfer.token;

/**
 * Token 刷新过程监听
 */
public interface AccessTokenListener {
    void onCookieProvideBegin();

    void onCookieProvideEnd();

    void onTokenRefreshBegin();

    void onTokenRefreshEnd(boolean isSuccess);

    void onTokenRefused();
}
