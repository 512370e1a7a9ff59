/*
 * Carries a response body, an error description and a URL. The body and error getters turn null
 * into an empty string, while getUrl may return null.
 */
package com.selsavan.scnetwork.business;

public class SCHttpResponse {

    private String mResponseBody;
    private String mErrorDesc;
    private String mUrl;

    public SCHttpResponse(String responseBody, String errorDesc, String url) {
        mResponseBody = responseBody;
        mErrorDesc = errorDesc;
        mUrl = url;
    }

    public String getResponseBody() {
        if (mResponseBody == null) {
            return "";
        }
        return mResponseBody;
    }

    public String getErrorDesc() {
        if (mErrorDesc == null) {
            return "";
        }
        return mErrorDesc;
    }

    public String getUrl(){
        return mUrl;
    }
}
