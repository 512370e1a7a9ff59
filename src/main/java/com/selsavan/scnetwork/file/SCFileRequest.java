/*
 * Holds what an upload needs: a target URL, the file entity, form parameters and headers, filled
 * through setters and add methods and read back through getters that return the live map and list.
 */
package com.selsavan.scnetwork.file;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SCFileRequest {
    private SCFileEntity mFile;
    private String mUrl;

    /**
     * Keyed by name, so adding the same key twice keeps only the last value.
     */
    private Map<String, String> mParams = new HashMap<>();

    /**
     * A list rather than a map, so repeated header names are all kept, in the order they were
     * added.
     */
    private List<Pair<String, String>> headers = new ArrayList<>();

    public void addParam(String key, String value) {
        mParams.put(key, value);
    }

    public SCFileEntity getFile() {
        return mFile;
    }

    public void setFile(SCFileEntity file) {
        this.mFile = file;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public void addHeader(String name, String value) {
        headers.add(new Pair<String, String>(name, value));
    }

    public List<Pair<String, String>> getHeaders() {
        return headers;
    }
}
