package com.selsavan.scnetwork;

import unnamed.LogUtil;

/**
 * The network library's channel; here it takes the exceptions the library catches.
 */
public class SCHttpChannel {

    private static final SCHttpChannel instance = new SCHttpChannel();

    public static SCHttpChannel sharedInstance() {
        return instance;
    }

    public void postException(Exception e) {
        LogUtil.logException(e);
    }
}
