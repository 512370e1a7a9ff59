/*
 * Process-wide singleton of tunable settings and VAD listeners, read and written through plain
 * getters and setters with no synchronization. A change takes effect the next time reading code
 * asks; AccessTokenProvider, for one, reads getTokenLifeMinutes() on every cached-token request.
 */
package com.huawei.aurora.ai.audio.stt.util;

import com.huawei.aurora.ai.audio.stt.transfer.token.AccessTokenProvider;
import com.huawei.aurora.ai.audio.stt.vad.VadClientListener;
import com.huawei.aurora.ai.audio.stt.vad.VadCloudListener;

public class InternalParam {

    public static final InternalParam ourInstance = new InternalParam();

    public static InternalParam getInstance() {
        return ourInstance;
    }

    /**
     * Null until set; each getter returns whatever was last stored.
     */
    public VadClientListener vadClientListener;

    public VadCloudListener vadCloudListener;

    public boolean streamRecorderSleepOnRead = true;

    public int vadClientDelayMs = 20;

    /**
     * Minutes a cached token stays reusable; the default is
     * AccessTokenProvider.TOKEN_LIFE_MINUTES, which is 9.
     */
    public int tokenLifeMinutes = AccessTokenProvider.TOKEN_LIFE_MINUTES;

    public boolean getStreamRecorderSleepOnRead() {
        return streamRecorderSleepOnRead;
    }

    public void setStreamRecorderSleepOnRead(boolean sleep) {
        this.streamRecorderSleepOnRead = sleep;
    }

    public void setVadClientDelayMs(int delay) {
        this.vadClientDelayMs = delay;
    }

    public int getVadClientDelayMs() {
        return this.vadClientDelayMs;
    }

    public int getTokenLifeMinutes() {
        return tokenLifeMinutes;
    }

    public void setTokenLifeMinutes(int tokenLifeMinutes) {
        this.tokenLifeMinutes = tokenLifeMinutes;
    }

    public void setVadClientListener(VadClientListener vadClientListener) {
        this.vadClientListener = vadClientListener;
    }

    public VadClientListener getVadClientListener() {
        return vadClientListener;
    }

    public void setVadCloudListener(VadCloudListener vadCloudListener) {
        this.vadCloudListener = vadCloudListener;
    }

    public VadCloudListener getVadCloudListener() {
        return vadCloudListener;
    }
}
