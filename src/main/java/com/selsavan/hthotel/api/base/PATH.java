package com.selsavan.hthotel.api.base;

/**
 * Server paths of the app's service requests; toString() gives the path, which YBHttpDispatcher
 * puts behind its base url.
 */
public enum PATH {
    /** Apps allowed to use the web bridge, with their interfaces. */
    WHITE_LIST("/mobile-bff/service/app/whitelist"),
    /** Tokens for a third-party app opened in the web view. */
    GET_TOKEN("/mobile-bff/service/app/token"),
    /** SDK keys by sdkType. */
    KEY_LIST("/mobile-bff/service/app/keys"),
    /** App version check. */
    CHECK_VERSION("/mobile-bff/service/app/version"),
    /** Splash-screen advert. */
    GET_FLASH("/mobile-bff/service/app/flash"),
    /** Hosts whose pages a push may open. */
    HOST_LIST("/mobile-bff/service/app/hosts"),
    /** The current announcement. */
    NOTICE("/mobile-bff/service/app/notice");

    private final String path;

    PATH(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
