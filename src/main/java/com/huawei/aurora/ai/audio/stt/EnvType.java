package com.huawei.aurora.ai.audio.stt;

/**
 * 服务环境. The order matters: AccessTokenProvider indexes its URLS by ordinal, beta first.
 */
public enum EnvType {
    UAT,
    PRODUCTION
}
