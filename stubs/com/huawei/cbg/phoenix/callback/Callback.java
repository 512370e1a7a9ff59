// Stand-in for the Phoenix SDK's result callback.
package com.huawei.cbg.phoenix.callback;

public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
