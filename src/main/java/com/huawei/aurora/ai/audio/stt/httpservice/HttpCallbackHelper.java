/*
 * Adapts an OkHttp Callback to SttHttpDataCallback. It decodes the response body with Gson into
 * the type given at construction and reports the data together with any transport or status error.
 */
package com.huawei.aurora.ai.audio.stt.httpservice;

import com.google.gson.Gson;
import com.huawei.aurora.ai.audio.stt.util.SttLog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HttpCallbackHelper<T> implements Callback {

    public static final String TAG = HttpCallbackHelper.class.getSimpleName();
    public static final Gson gson = new Gson();
    public final SttHttpDataCallback<T> callback;
    public final Type dataType;

    public HttpCallbackHelper(SttHttpDataCallback<T> callback, Type dataType) {
        this.callback = callback;
        this.dataType = dataType;
    }

    private T convert(String body) {
        return gson.fromJson(body, dataType);
    }

    /**
     * The IOException is dropped; only a NetworkException with null data is reported.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        // 异常回调
        callback.onDone(null, new SttHttpException.NetworkException());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        SttHttpException.StatusCodeException exception = null;
        // Without a body the callback gets neither data nor an error, whatever the status code.
        if (response.body() == null) {
            callback.onDone(null, null);
            return;
        }

        // Only 200..299 count as success; checked first so an unparsable error body keeps it.
        if (code < HttpURLConnection.HTTP_OK || code >= HttpURLConnection.HTTP_MULT_CHOICE) {
            exception = new SttHttpException.StatusCodeException(code);
        }
        T data = null;
        try {
            String respBody = response.body().string();
            SttLog.v(TAG, "onResponse - body:" + respBody);
            // A read or parse failure leaves data null, so a 2xx reply then reports null data and
            // a null error. A 404 with a JSON body yields both the parsed data and
            // StatusCodeException(404).
            data = convert(respBody);
        } catch (Exception e) {
            SttLog.exception(TAG, e);
        }

        callback.onDone(data, exception);
    }
}
