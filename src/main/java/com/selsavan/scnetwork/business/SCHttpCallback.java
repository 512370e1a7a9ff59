/*
 * Callback that receives the response for the request identified by requestId.
 */
package com.selsavan.scnetwork.business;

@FunctionalInterface
public interface SCHttpCallback {

    void callback(String requestId, SCHttpResponse response);
}
