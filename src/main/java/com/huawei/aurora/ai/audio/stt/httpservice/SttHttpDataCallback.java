package com.huawei.aurora.ai.audio.stt.httpservice;

/**
 * data is null when the body is missing or unparsable; e is null on success.
 */
public interface SttHttpDataCallback<T> {
    void onDone(T data, SttHttpException e);
}
