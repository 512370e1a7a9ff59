/*
 * Holds one HTTP request's URL, optional body, headers and timeout, a delay flag and a cancelled
 * flag, plus a start time for measuring duration. getRequestBody never returns null.
 */
package com.selsavan.scnetwork.business;

import android.text.TextUtils;

import androidx.core.util.Pair;

import java.util.List;

public class SCHttpRequest {

    private String mUrl;
    private String mRequestBody;
    private boolean mDelay;
    private boolean mCancelled = false;
    private int mTimeout;
    private List<Pair<String, String>> headers;

    /**
     * Stays zero until setRequestTime is called.
     */
    private long requestTime = 0;

    public SCHttpRequest(String url, String postBody, boolean delay, int timeout) {
        mUrl = url;
        mRequestBody = postBody;
        mDelay = delay;
        mTimeout = timeout;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * Milliseconds since setRequestTime; if that was never called, this is the whole current epoch
     * time.
     */
    public long getDuration() {
        return System.currentTimeMillis() - requestTime;
    }

    public void setCancelled(boolean cancelled) {
        mCancelled = cancelled;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Returns the part after the first "com/", so a URL ending in "com/v1/list" gives "v1/list". A
     * URL without "com/" is returned whole, and a null or empty one gives an empty string.
     */
    public String api() {
        if (TextUtils.isEmpty(mUrl)) {
            return "";
        }
        int index = mUrl.indexOf("com/");
        if (index == -1) return mUrl;
        try {
            return mUrl.substring(index + 4);
        } catch (Exception e) {
            return mUrl;
        }
    }

    public int getTimeout() {
        return mTimeout;
    }

    public String getRequestBody() {
        if (TextUtils.isEmpty(mRequestBody)) {
            return "";
        }
        return mRequestBody;
    }

    public boolean isDelay() {
        return mDelay;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * Null unless setHeaders was called.
     */
    public List<Pair<String, String>> getHeaders() {
        return headers;
    }

    public void setHeaders(List<Pair<String, String>> headers) {
        this.headers = headers;
    }
}
