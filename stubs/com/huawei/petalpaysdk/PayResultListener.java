// Stand-in for the Petal Pay SDK's result listener: gets only what the payment manager is given.
package com.huawei.petalpaysdk;

public interface PayResultListener {
    void notifyResult(String registerKey, Object result);
}
