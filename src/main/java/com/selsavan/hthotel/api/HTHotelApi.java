/*
 * Singleton hotel request module named "ihotel" on top of SCBaseApi; most of its own work is
 * turning an error body into a typed response whose code and message are copied onto the business
 * response. It supplies an empty URL for any request and null from both data and class conversion.
 */
package com.selsavan.hthotel.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selsavan.scbusiness.SCBusinessCallback;
import com.selsavan.scbusiness.SCBusinessResponse;
import com.selsavan.scbusiness.node.HTHotelBaseReq;
import com.selsavan.scbusiness.node.HTHotelBaseRsp;
import com.selsavan.scbusiness.node.SCBaseApi;

public class HTHotelApi extends SCBaseApi implements SCBusinessCallback {

    private static HTHotelApi hotelApi;

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public static synchronized HTHotelApi sharedInstance() {
        if (hotelApi == null) {
            hotelApi = new HTHotelApi();
        }
        return hotelApi;
    }

    @Override
    public void cancelRequest(String url) {
        super.cancelRequest(url);
    }

    @Override
    protected String module() {
        return "ihotel";
    }

    @Override
    protected String url(HTHotelBaseReq req) {
        return "";
    }

    @Override
    protected Object convertDataImpl(HTHotelBaseRsp resp, HTHotelBaseReq req) {
        return null;
    }

    @Override
    protected void handleResponseError(String url, SCBusinessResponse response) {
        // The response object must hold the raw error body as a String here; any other type makes
        // this cast throw ClassCastException.
        String err = (String) response.getResponseObject();
        Class clazz = classForUrl(url);
        if (clazz != null && err != null) {
            HTHotelBaseRsp resp;
            try {
                // Parse into the response type for this URL; if that throws, fall back to the base
                // response so code and message are still read. A body that is blank or not JSON is
                // left as it came.
                resp = (HTHotelBaseRsp) new Gson().fromJson(err, clazz);
            } catch (Exception e) {
                try {
                    resp = new Gson().fromJson(err, HTHotelBaseRsp.class);
                } catch (Exception e1) {
                    resp = null;
                }
            }
            if (resp == null) {
                return;
            }
            response.setResponseObject(resp);
            response.setErrorDesc(resp.message);
            // When the server sends no message, a generic unknown-error text is set, so callers
            // always get a non-empty description.
            if (TextUtils.isEmpty(resp.message)){
                response.setErrorDesc("未知错误");
            }
            // The server's code replaces the response code only after a body was parsed; an
            // unparsed body leaves the code unchanged.
            response.code = resp.code;

        }
    }

    @Override
    protected Class convertClassByUrl(String url) {
        return null;
    }
}
