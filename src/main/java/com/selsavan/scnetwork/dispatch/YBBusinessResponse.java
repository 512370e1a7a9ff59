/*
 * Base response in which code and message accept several JSON key spellings through Gson
 * alternates; success means code is exactly "0", token invalidity means exactly "401", and
 * getMessage returns "" on success so callers show text only for failures.
 */
package com.selsavan.scnetwork.dispatch;

import com.google.gson.annotations.SerializedName;

public class YBBusinessResponse {

    @SerializedName(alternate = {"resultCode", "ResultCode", "ret"}, value = "code")
    public String code;
    @SerializedName(alternate = {"description", "Description", "msg"}, value = "message")
    private String message;

    public static YBBusinessResponse build(String code, String message) {
        YBBusinessResponse response = new YBBusinessResponse();
        response.code = code;
        response.message = message;
        return response;
    }

    public String getMessage() {
        return success() ? "" : message;
    }

    public boolean isTokenInvalid() {
        return "401".equals(code);
    }

    public boolean success() {
        return "0".equals(code);
    }
}
