package com.huawei.aurora.ai.audio.stt;

import com.huawei.aurora.ai.audio.stt.error.ErrorInfo;

/**
 * 识别结果监听. Every session ends with onComplete, also after onFail.
 */
public interface ResultListener<T extends SttResultData> {
    void onSuccess(T result);

    void onFail(ErrorInfo errorInfo);

    void onComplete();
}
