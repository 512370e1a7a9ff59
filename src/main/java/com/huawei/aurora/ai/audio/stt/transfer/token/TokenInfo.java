package com.huawei.aurora.ai.audio.stt.transfer.token;

/**
 * An empty token means none could be had; status then holds the server's status, if any.
 */
public class TokenInfo {
    public final String token;
    public final int status;

    public TokenInfo() {
        this("", 0);
    }

    public TokenInfo(String token, int status) {
        this.token = token == null ? "" : token;
        this.status = status;
    }
}
