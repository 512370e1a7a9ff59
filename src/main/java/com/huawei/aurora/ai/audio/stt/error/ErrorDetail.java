package com.huawei.aurora.ai.audio.stt.error;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.StringUtils;

/**
 * Stt engine error detail
 */
public class ErrorDetail {

    public enum ErrorSource {
        UNKNOWN,
        CLIENT,
        SERVER, // error carrying a "retCode"
        GATEWAY_MAG, // error carrying an "errorCode"
        GATEWAY_ROMA, // error from an invalid HTTP status code
    }

    public final ErrorSource source;

    public final int code;

    public String message;

    public ErrorDetail(ErrorSource source, int code, String message) {
        this.source = source;
        this.code = code;
        this.message = message;
    }

    /**
     * parse Error Detail from message
     *
     * @param message raw error message, JSON or plain text
     * @return Error Detail
     */
    public static ErrorDetail parse(String message) {
        ErrorSource source = ErrorSource.UNKNOWN;
        int code = 9999;
        String msg = "";

        // JSON formatted error
        if (!StringUtils.isEmpty(message) && message.contains("{")) {
            try {
                JSONObject jo = new JSONObject(message);
                if (jo.has("retCode")) {
                    source = ErrorSource.SERVER;
                    code = jo.getInt("retCode");
                    // Falls back to the "messages" key. If neither key exists, a JSONException is
                    // thrown and the text is read as plain text below.
                    msg = jo.has("message") ? jo.getString("message") : jo.getString("messages");
                } else if (jo.has("errorCode")) {
                    source = ErrorSource.GATEWAY_MAG;
                    code = jo.getInt("errorCode");
                    msg = jo.getString("errorMessage");
                }
                return new ErrorDetail(source, code, msg);
            } catch (JSONException e) {
                Logger.log("ErrorDetail", "parse failed, exception = " + e);
            }
            // Text that fails to parse as JSON goes on as plain text and keeps the raw message. A
            // field set before the failure remains, e.g. SERVER with code 9999.
        }

        // Plain text that doesn't match keeps UNKNOWN and 9999 but keeps the full message.
        if (message != null && message.startsWith("Invalid status code received")) {
            source = ErrorSource.GATEWAY_ROMA;
            code = 0;
            // For example, "…HTTP/1.1 503 …" yields 503. If no number follows, code stays 0.
            Matcher matcher = Pattern.compile("HTTP/1.1\\s*(\\d+)").matcher(message);
            if (matcher.find()) {
                if (matcher.groupCount() == 1) {
                    try {
                        code = Integer.valueOf(matcher.group(1));
                    } catch (NumberFormatException e) {
                        Logger.logException("ErrorDetail", e);
                    }
                }
            }
        }
        return new ErrorDetail(source, code, message);
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "ErrorDetail(source=%s, code=%d, msg=%s)", source,
                code, message);
    }
}
