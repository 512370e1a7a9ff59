package com.huawei.aurora.ai.audio.stt.vad;

/**
 * Cloud VAD settings, sent in the URL as "eos" and "bos" (ms of silence).
 */
public class VadCloudConfig {

    public final int eos;

    public final int bos;

    public final VadCloudListener listener;

    public VadCloudConfig(int eos, int bos, VadCloudListener listener) {
        this.eos = eos;
        this.bos = bos;
        this.listener = listener;
    }
}
