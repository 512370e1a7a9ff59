/*
 * Failures of the SDK's HTTP requests, passed as the exception argument of
 * SttHttpDataCallback.onDone; each cause is its own subclass with a fixed message, so a caller
 * tells them apart by type.
 */
package com.huawei.aurora.ai.audio.stt.httpservice;

public class SttHttpException extends Exception {

    public SttHttpException(String message) {
        super(message);
    }

    /** 无法获取 Token, the request was not sent */
    public static class TokenInvalidException extends SttHttpException {
        public TokenInvalidException() {
            super("token invalid");
        }
    }

    /** 网络异常 */
    public static class NetworkException extends SttHttpException {
        public NetworkException() {
            super("network error");
        }
    }

    /** HTTP 状态码不是 2xx */
    public static class StatusCodeException extends SttHttpException {
        /**
         * The status that was received; for example, 404 gives the message "http status code 404".
         */
        public final int statusCode;

        public StatusCodeException(int statusCode) {
            super("http status code " + statusCode);
            this.statusCode = statusCode;
        }
    }
}
