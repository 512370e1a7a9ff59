package com.selsavan.scnetwork;

import huawei.w3.selsavan.itravel.common.utils.KHelper;

/**
 * The app's remote settings: the keys of the outside SDKs by type, from the server's key list
 * (KHelper). fetch answers once the list has come, at once when it is kept; localStore reads the
 * kept list (null before it has come).
 */
public class RemoteConfig {
    public static final RemoteConfig instance = new RemoteConfig();

    public final LocalStore localStore = new LocalStore();

    public void fetch(String type, KHelper.KeyCallback callback) {
        KHelper.INSTANCE.getKey(type, callback);
    }

    /** The key list kept on the device. */
    public static class LocalStore {
        public String getData(String type) {
            KHelper.KeyRsp keys = KHelper.INSTANCE.keyResponse;
            return keys == null ? null : keys.getData(type);
        }
    }
}
