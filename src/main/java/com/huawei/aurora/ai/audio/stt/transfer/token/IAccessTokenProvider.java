package com.huawei.aurora.ai.audio.stt.transfer.token;

import com.huawei.aurora.ai.audio.stt.SttConfig;

/**
 * Both calls may block on the network, so call them off the main thread.
 */
public interface IAccessTokenProvider {
    TokenInfo provideCachedToken(SttConfig config);

    TokenInfo provideNewToken(SttConfig config);
}
