package com.selsavan.scnetwork;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.LogUtil;

/**
 * Sends the tasks that YBHttpDispatcher queues. One worker thread takes them from the queue in
 * order and hands each to OkHttp, which runs the calls in parallel; the answer reaches the task's
 * callback on OkHttp's thread. A task still waiting in the queue can be removed to cancel it.
 */
public class HttpManager {

    private static final String TAG = "HttpManager";

    private static final String JSON = "application/json; charset=utf-8";

    public static final HttpManager instance = new HttpManager();

    /**
     * The waiting tasks. Guarded by the queue's own monitor; the worker waits on lock, which
     * YBHttpDispatcher.send notifies after adding a task.
     */
    public static class TaskQueue {
        public final Object lock = new Object();

        /** The id of the last task added; volatile so the worker can read it holding only lock. */
        public volatile int lastId = 0;

        public final List<Task> tasks = new ArrayList<>();
    }

    public static class Task {
        public final int id;
        public final HttpRequest request;
        public final HttpCallback callback;

        public Task(int id, HttpRequest request, HttpCallback callback) {
            this.id = id;
            this.request = request;
            this.callback = callback;
        }
    }

    public final TaskQueue taskQueue = new TaskQueue();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Gson gson = new Gson();

    private HttpManager() {
        Thread worker = new Thread(this::work, "HttpManager");
        worker.setDaemon(true);
        worker.start();
    }

    private void work() {
        while (true) {
            Task task = null;
            int seenId;
            synchronized (taskQueue) {
                if (!taskQueue.tasks.isEmpty()) {
                    task = taskQueue.tasks.remove(0);
                }
                seenId = taskQueue.lastId;
            }
            if (task != null) {
                perform(task);
                continue;
            }
            synchronized (taskQueue.lock) {
                // A task added after the look above has raised lastId; only wait when none was.
                if (taskQueue.lastId == seenId) {
                    try {
                        taskQueue.lock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }

    private void perform(Task task) {
        Request request;
        try {
            request = buildRequest(task.request);
        } catch (IllegalArgumentException e) {
            LogUtil.logException(e);
            deliverFailure(task, "-1", e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.info(TAG, "request failed: " + task.request.url + " " + e);
                deliverFailure(task, "-1", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    deliverFailure(task, "-1", e.getMessage());
                    return;
                }
                deliver(task, response, body);
            }
        });
    }

    /**
     * Headers are sent in list order; a later header of a name already given is left out, so a
     * caller's own header wins over a common one appended after it.
     */
    private Request buildRequest(HttpRequest req) {
        Request.Builder builder = new Request.Builder().url(req.url);
        String contentType = JSON;
        Set<String> names = new HashSet<>();
        if (req.headers != null) {
            for (Pair<String, String> header : req.headers) {
                if (header == null || header.first == null || header.second == null
                        || !names.add(header.first.toLowerCase(Locale.ROOT))) {
                    continue;
                }
                if ("Content-Type".equalsIgnoreCase(header.first)) {
                    // OkHttp takes the content type from the body.
                    contentType = header.second;
                    continue;
                }
                builder.addHeader(header.first, header.second);
            }
        }
        String body = req.body == null ? "" : req.body;
        RequestBody requestBody = RequestBody.create(MediaType.parse(contentType), body);
        switch (req.method) {
            case HttpRequest.GET:
                builder.get();
                break;
            case HttpRequest.PUT:
                builder.put(requestBody);
                break;
            case HttpRequest.DELETE:
                if (TextUtils.isEmpty(req.body)) {
                    builder.delete();
                } else {
                    builder.delete(requestBody);
                }
                break;
            default:
                builder.post(requestBody);
                break;
        }
        return builder.build();
    }

    private void deliver(Task task, Response response, String body) {
        if (task.callback == null) {
            return;
        }
        String httpCode = String.valueOf(response.code());
        Class<? extends YBBusinessResponse> responseClass = task.request.responseClass;
        if (responseClass == null) {
            if (response.isSuccessful() || !TextUtils.isEmpty(body)) {
                task.callback.callback(body);
            } else {
                task.callback.callback(YBBusinessResponse.build(httpCode, response.message()));
            }
            return;
        }
        YBBusinessResponse parsed = null;
        try {
            parsed = gson.fromJson(body, responseClass);
        } catch (JsonParseException e) {
            LogUtil.info(TAG, "unparsable answer from " + task.request.url + ": " + e);
        }
        if (parsed == null) {
            parsed = YBBusinessResponse.build(response.isSuccessful() ? "-1" : httpCode,
                    response.message());
        } else if (parsed.code == null && !response.isSuccessful()) {
            parsed.code = httpCode;
        }
        task.callback.callback(parsed);
    }

    private void deliverFailure(Task task, String code, String message) {
        if (task.callback != null) {
            task.callback.callback(YBBusinessResponse.build(code, message));
        }
    }
}
