/*
 * Null-tolerant adapter over ResultListener for any SttResultData subtype. onSuccess, onFail and
 * onComplete go unchanged to the wrapped listener when one was given and are ignored otherwise.
 */
package com.huawei.aurora.ai.audio.stt.util;

import com.huawei.aurora.ai.audio.stt.ResultListener;
import com.huawei.aurora.ai.audio.stt.SttResultData;
import com.huawei.aurora.ai.audio.stt.error.ErrorInfo;

public class ResultListenerWrap<T extends SttResultData> implements ResultListener<T> {
    public static final String TAG = ResultListenerWrap.class.getSimpleName();

    public ResultListenerWrap(ResultListener<T> listener) {
        this.resultListener = listener;
    }

    /**
     * May be null; it is fixed at construction and never replaced.
     */
    public final ResultListener<T> resultListener;

    @Override
    public void onSuccess(T ret) {
        if (null != resultListener) {
            resultListener.onSuccess(ret);
        }
    }

    @Override
    public void onFail(ErrorInfo errorInfo) {
        if (null != resultListener) {
            resultListener.onFail(errorInfo);
        }
    }

    @Override
    public void onComplete() {
        if (null != resultListener) {
            resultListener.onComplete();
        }
    }
}
