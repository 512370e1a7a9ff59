/*
 * Listener stored per notify id; SCBaseModule calls onNotify on the UI thread.
 */
package com.selsavan.scbusiness;

@FunctionalInterface
public interface SCBusinessObserver {
    void onNotify(SCBusinessNotify notify);
}
