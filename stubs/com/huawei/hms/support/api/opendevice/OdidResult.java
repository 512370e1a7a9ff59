// Stand-in for HMS OpenDevice (com.huawei.hms:opendevice, served only by Huawei's repository):
// the answer of an ODID request.
package com.huawei.hms.support.api.opendevice;

public class OdidResult {
    private final String id;

    public OdidResult(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
