package com.selsavan.scnetwork;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.selsavan.scnetwork.business.SCHttpCallback;
import com.selsavan.scnetwork.business.SCHttpRequest;
import com.selsavan.scnetwork.business.SCHttpResponse;
import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;
import com.selsavan.scnetwork.file.SCFileCallback;
import com.selsavan.scnetwork.file.SCFileEntity;
import com.selsavan.scnetwork.file.SCFileRequest;
import com.selsavan.scnetwork.file.SCFileUploadRequestBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.LogUtil;

/**
 * The network library's channel on OkHttp: JSON posts answered through SCHttpCallback under an
 * interact id, multipart file uploads and file downloads reported through SCFileCallback, and the
 * exceptions the library catches. Answers arrive on OkHttp's threads; relative file urls go to the
 * dispatcher's server.
 */
public class SCHttpChannel {

    private static final String TAG = "SCHttpChannel";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final SCHttpChannel instance = new SCHttpChannel();

    /** The user's channel that the hotel platform's requests carry; nothing here sets one. */
    public static String mUserChannel;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /** The calls still running, by interact id. */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();

    public static SCHttpChannel sharedInstance() {
        return instance;
    }

    /**
     * Posts the request's body as JSON with its headers, and returns the interact id the answer
     * will carry. A request with a timeout above 0 waits that many seconds at most.
     */
    public String sendRequest(final SCHttpRequest request, final SCHttpCallback callback) {
        final String interactId = UUID.randomUUID().toString();
        Request.Builder builder = new Request.Builder()
                .url(request.getUrl())
                .post(RequestBody.create(JSON, request.getRequestBody()));
        addHeaders(builder, request.getHeaders());
        OkHttpClient sender = client;
        if (request.getTimeout() > 0) {
            sender = client.newBuilder().callTimeout(request.getTimeout(), TimeUnit.SECONDS).build();
        }
        request.setRequestTime(System.currentTimeMillis());
        Call call = sender.newCall(builder.build());
        calls.put(interactId, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                calls.remove(interactId);
                if (call.isCanceled() || request.isCancelled()) {
                    return;
                }
                LogUtil.info(TAG, "request failed: " + request.getUrl() + " " + e);
                callback.callback(interactId, new SCHttpResponse(null, e.getMessage(), request.getUrl()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                calls.remove(interactId);
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? null : responseBody.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (request.isCancelled()) {
                    return;
                }
                String error = response.isSuccessful() ? null : response.code() + " " + response.message();
                callback.callback(interactId, new SCHttpResponse(body, error, request.getUrl()));
            }
        });
        return interactId;
    }

    /**
     * Stops the call of this interact id, if it still runs; its callback is not called.
     */
    public void cancelRequest(String interactId) {
        if (TextUtils.isEmpty(interactId)) {
            return;
        }
        Call call = calls.remove(interactId);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Uploads the request's file as the multipart part "file", after the request's params as form
     * fields. The callback gets the percentages written and then the result under the file's local
     * path: success for an HTTP 2xx answer, with the answer's body.
     */
    public void uploadFile(SCFileRequest request, final SCFileCallback callback) {
        final SCFileEntity entity = request.getFile();
        final String path = entity.getFilePath();
        File file = new File(path);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
            if (param.getValue() != null) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        String name = TextUtils.isEmpty(entity.getFileName()) ? file.getName() : entity.getFileName();
        if (name.indexOf('.') < 0) {
            name = name + extension(file.getName());
        }
        body.addFormDataPart("file", name, new SCFileUploadRequestBody(file, mediaType(entity, file), callback));
        Request.Builder builder = new Request.Builder().url(absolute(request.getUrl())).post(body.build());
        addHeaders(builder, request.getHeaders());
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.info(TAG, "upload failed: " + path + " " + e);
                callback.onResult(path, false, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try (ResponseBody responseBody = response.body()) {
                    text = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                callback.onResult(path, response.isSuccessful(), text);
            }
        });
    }

    /**
     * Downloads url into the file dest, through a temporary file beside it so that dest only ever
     * holds a whole file. The callback gets percentages (when the length is known) and then the
     * result under dest.
     */
    public void downloadFile(final String dest, String url, Headers headers, final SCFileCallback callback) {
        Request.Builder builder = new Request.Builder().url(absolute(url)).get();
        if (headers != null) {
            builder.headers(headers);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.info(TAG, "download failed: " + dest + " " + e);
                callback.onResult(dest, false, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callback.onResult(dest, false, response.code() + " " + response.message());
                        return;
                    }
                    File target = new File(dest);
                    File part = new File(dest + ".part");
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                callback.onProgress(dest, (int) (done * 100 / total));
                            }
                        }
                    }
                    if (!part.renameTo(target)) {
                        part.delete();
                        callback.onResult(dest, false, "cannot write " + dest);
                        return;
                    }
                    callback.onResult(dest, true, null);
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    public void postException(Exception e) {
        LogUtil.logException(e);
    }

    /**
     * A relative url goes behind YBHttpDispatcher's base url, as YBHttpDispatcher.send does.
     */
    private static String absolute(String url) {
        if (url.startsWith("http")) {
            return url;
        }
        return YBHttpDispatcher.INSTANCE.baseUrl + (url.startsWith("/") ? url.substring(1) : url);
    }

    private static void addHeaders(Request.Builder builder, java.util.List<Pair<String, String>> headers) {
        if (headers == null) {
            return;
        }
        for (Pair<String, String> header : headers) {
            if (header != null && header.first != null && header.second != null) {
                builder.addHeader(header.first, header.second);
            }
        }
    }

    private static MediaType mediaType(SCFileEntity entity, File file) {
        String extension = extension(file.getName()).toLowerCase(java.util.Locale.ROOT);
        switch (extension) {
            case ".jpg":
            case ".jpeg":
                return MediaType.parse("image/jpeg");
            case ".png":
                return MediaType.parse("image/png");
            case ".mp3":
                return MediaType.parse("audio/mpeg");
            default:
                return MediaType.parse(entity.getType() == SCFileEntity.TYPE.AUDIO ? "audio/mpeg"
                        : entity.getType() == SCFileEntity.TYPE.VIDEO ? "video/mp4" : "image/jpeg");
        }
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
