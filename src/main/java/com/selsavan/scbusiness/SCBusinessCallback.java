/*
 * Receives the single SCBusinessResponse for a request or an upload batch.
 */
package com.selsavan.scbusiness;

@FunctionalInterface
public interface SCBusinessCallback {
    void onResponse(SCBusinessResponse scBusinessResponse);
}
