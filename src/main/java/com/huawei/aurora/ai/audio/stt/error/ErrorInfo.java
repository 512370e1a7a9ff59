/*
 * Wraps an error code with an ErrorDetail so callers get both a numeric code and a readable
 * message. Both constructors fill an empty detail message from getReadableMessage. parse builds
 * the detail from JSON, and parseRomaError first remaps gateway HTTP statuses onto client codes.
 */
package com.huawei.aurora.ai.audio.stt.error;

import com.huawei.aurora.ai.audio.stt.util.Utils;

import java.util.Locale;

public class ErrorInfo {

    public final int code;
    public ErrorDetail detail;

    public ErrorInfo(int code) {
        this.code = code;
        // Client-side errors carry no server code, so the detail starts with source CLIENT, code 0
        // and an empty message, which the next step replaces.
        detail = new ErrorDetail(ErrorDetail.ErrorSource.CLIENT,
                0, "");
        if (Utils.isEmpty(detail.message)) {
            detail.message = getReadableMessage(code);
        }
    }

    public ErrorInfo(int code, ErrorDetail detail) {
        this.code = code;
        this.detail = detail;
        // A message supplied by the server is kept and only an empty one is replaced; an unknown
        // code yields an empty string, so the message then stays empty.
        if (Utils.isEmpty(detail.message)) {
            detail.message = getReadableMessage(code);
        }
    }

    public static ErrorInfo parse(int code, String jsonMsg) {
        ErrorDetail detail = ErrorDetail.parse(jsonMsg);
        return new ErrorInfo(code, detail);
    }

    public static ErrorInfo parseRomaError(String jsonMsg, boolean isRequestToken) {
        ErrorDetail detail = ErrorDetail.parse(jsonMsg);
        // Starts as the generic "service not available" code and changes only for gateway-sourced
        // errors. Example: gateway status 403 on a normal call gives -51 ("The value of appKey is
        // wrong"), and status 500 while requesting a token gives -61; any other source keeps -2.
        int code = -2;
        if (detail.source == ErrorDetail.ErrorSource.GATEWAY_ROMA) {
            if (isRequestToken) {
                if (detail.code >= 400 && detail.code < 600) {
                    code = -61;
                }
            } else {
                if (detail.code == 403) {
                    code = -51;
                } else if (detail.code == 404) {
                    code = -50;
                }
            }
            // Only a remapped code overwrites the server text; for -2 the parsed message is kept,
            // and if it is empty the constructor fills in the -2 text.
            if (code != -2) {
                detail.message = getReadableMessage(code);
            }
        }

        return new ErrorInfo(code, detail);
    }

    public ErrorDetail getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "%d, %s)", code, detail);
    }

    public static String getReadableMessage(int code) {
        String msg = "";
        switch (code) {
            case -2:
                msg = "Speech service not available";
                break;
            case -10:
                msg = "Microphone authentication failed";
                break;
            case -11:
                msg = "Record is fail,  the reason is unknown";
                break;
            case -12:
                msg = "Record failed,  the device is in use";
                break;
            case -4:
                msg = "Speech duration is too short";
                break;
            case -1:
                msg = "Speech duration is out of limit";
                break;
            case -60:
                msg = "Request token failed";
                break;
            case -61:
                msg = "Token has been refused";
                break;
            case -50:
                msg = "The value of appID is wrong";
                break;
            case -51:
                msg = "The value of appKey is wrong";
                break;
            case -20:
                msg = "Network unreachable";
                break;
            case -21:
                msg = "Network connection failed";
                break;
            case -5:
                msg = "Last speech recognition is broken";
                break;
            case -30:
                msg = "File path is invalid";
                break;
            case -31:
                msg = "File duration is  too long\uff0c which is more than 120s";
                break;
            case -54:
                msg = "Set parameter error";
                break;
            default:
                break;
        }
        return msg;
    }
}
