// Stand-in for the WeChat open SDK's request base: a request's command type and transaction.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
