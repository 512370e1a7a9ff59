// Stand-in for HMS OpenDevice (com.huawei.hms:opendevice, served only by Huawei's repository).
package com.huawei.hms.opendevice;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.opendevice.OdidResult;

public interface OpenDeviceClient {
    Task<OdidResult> getOdid();
}
