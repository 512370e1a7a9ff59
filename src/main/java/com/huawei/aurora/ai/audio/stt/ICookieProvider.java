package com.huawei.aurora.ai.audio.stt;

/**
 * 提供登录 cookie（含 hwsso_login 与 magot3），用于换取 AccessToken
 */
public interface ICookieProvider {
    String provideCookie();
}
