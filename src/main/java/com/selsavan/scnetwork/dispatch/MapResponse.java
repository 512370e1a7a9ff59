/*
 * Response whose data arrives as a loose string-keyed map, read from either a "data" or "Data"
 * JSON key.
 */
package com.selsavan.scnetwork.dispatch;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class MapResponse extends YBBusinessResponse {

    @SerializedName(alternate = {"Data"}, value = "data")
    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }

}
