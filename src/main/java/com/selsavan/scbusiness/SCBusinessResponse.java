/*
 * Result of one request as SCBaseModule builds it: a code, an error text, the caller's request
 * parameter, the raw body for server errors, and the interact id. code stays null on success.
 */
package com.selsavan.scbusiness;

import android.text.TextUtils;

public class SCBusinessResponse {
    public String code;
    private String mErrorDesc;
    private Object mRequestParam;
    private Object mResponseObject;
    private String mInteractId;

    public String getErrorDesc() {
        // With no code set, as on a successful reply, any stored description is hidden.
        if (TextUtils.isEmpty(code)) {
           return "";
        }
        return mErrorDesc;
    }

    /**
     * "-1" is set for an empty or unreadable body and as the fallback code; upload failures use
     * "-1000" and do not count here.
     */
    public boolean networkError(){
       return "-1".equals(code);
    }

    public void setErrorDesc(String errorDesc) {
        this.mErrorDesc = errorDesc;
    }

    public Object getRequestParam() {
        return mRequestParam;
    }

    public void setRequestParam(Object requestParam) {
        this.mRequestParam = requestParam;
    }

    public Object getResponseObject() {
        return mResponseObject;
    }

    public void setResponseObject(Object responseObject) {
        this.mResponseObject = responseObject;
    }

    public String getInteractId() {
        return mInteractId;
    }

    public void setInteractId(String interactId) {
        this.mInteractId = interactId;
    }
}
