/*
 * Singleton that uploads local files as picture attachments and tells a listener the resulting
 * remote URLs. uploadFiles joins the file paths into an upload id, stores the listener under it
 * and starts the decorator. createFileUploadRequest builds each file's POST with the stored token,
 * and handleFileUploadResult records the returned access path on the entity.
 * handleAllFileUploadSuccess rebuilds the same id to find the listener and pass it the URLs, while
 * the decorator callback reports a failure instead. Whichever path runs first removes the
 * listener, so it hears only one result. setupContext must run before any upload, because the URL
 * and token depend on it.
 */
package com.selsavan.hthotel.api.iflight;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.selsavan.hthotel.api.FileUploadResult;
import com.selsavan.scbusiness.SCBaseModule;
import com.selsavan.scbusiness.SCBusinessCallback;
import com.selsavan.scbusiness.SCBusinessResponse;
import com.selsavan.scbusiness.node.HTHotelBaseRsp;
import com.selsavan.scbusiness.node.HTHotelRefreshTokenRsp;
import com.selsavan.scbusiness.node.SCBaseApi;
import com.selsavan.scnetwork.SCHttpChannel;
import com.selsavan.scnetwork.file.SCFileEntity;
import com.selsavan.scnetwork.file.SCFileRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:专用于上传  附件 的api
 */
public class HTIFlightUploadApi extends SCBaseModule {
    private static HTIFlightUploadApi iFlightUploadApi;

    /**
     * Listeners keyed by upload id. Two batches with the same paths get the same id, so the later
     * listener replaces the earlier one, which then never hears a result.
     */
    private Map<String, SCBaseApi.FileDelegate> fileDelegates = new HashMap<>();

    /**
     * Null until setupContext; retrieve dereferences it.
     */
    private Context sContext;
    private String mFileBaseUrl;

    /**
     * Private, so instances come only from sharedInstance.
     */
    private HTIFlightUploadApi() {
        Log.i("LogUtils", "nothing");
    }

    public static synchronized HTIFlightUploadApi sharedInstance() {
        if (iFlightUploadApi == null) {
            iFlightUploadApi = new HTIFlightUploadApi();
        }
        return iFlightUploadApi;
    }

    /**
     * 设置必要的上下文
     */
    public void setupContext(Context context, String apiBaseUrl) {
        sContext = context;
        mFileBaseUrl = apiBaseUrl;
    }

    /**
     * 上传文件
     */
    public String uploadFiles(List<String> filePaths, SCBaseApi.FileDelegate listener) {
        List<SCFileEntity> fileEntities = new ArrayList<>();
        // Every path becomes a PICTURE entity; an empty list gives the empty upload id.
        for (String path : filePaths) {
            fileEntities.add(new SCFileEntity(SCFileEntity.TYPE.PICTURE, "", path));
        }

        final String uploadId = uploadId(fileEntities);
        fileDelegates.put(uploadId, listener);

        SCBaseModule.SCFileUploadDecorator uploadDecorator = new SCBaseModule.SCFileUploadDecorator(fileEntities, new SCBusinessCallback() {
            @Override
            public void onResponse(SCBusinessResponse response) {
                // Removing, not just reading, keeps a later success for the same id from notifying
                // this listener again.
                SCBaseApi.FileDelegate delegate = fileDelegates.remove(uploadId);
                if (delegate != null) {
                    delegate.onUploadResult(uploadId, false, null);
                }
            }
        }, null);
        uploadDecorator.uploadFile();

        return uploadId;
    }

    /**
     * 用"|"拼接各文件路径作为上传标识
     */
    private String uploadId(List<SCFileEntity> entityList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < entityList.size(); i++) {
            // A separator is added only once the builder holds text, so ["a.jpg","b.jpg"] gives
            // "a.jpg|b.jpg", while a leading empty path adds nothing: ["","b.jpg"] gives "b.jpg".
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append("|");
            }
            builder.append(entityList.get(i).getFilePath());
        }

        return builder.toString();
    }

    @Override
    protected void handleResponseSuccess(String url, Map<String, Object> rawData, SCBusinessResponse response) {
        // The parsed map is serialized back to JSON so Gson can bind it to the class chosen for
        // this URL.
        String json = new Gson().toJson(rawData);
        Class clazz = classForUrl(url);

        if (clazz != null) {
            try {
                response.setResponseObject(new Gson().fromJson(json, clazz));
            } catch (Exception e) {
                // A failed parse is reported to the channel, and the response object stays
                // whatever it held before.
                SCHttpChannel.sharedInstance().postException(e);
            }

            if (response.getResponseObject() instanceof HTHotelBaseRsp) {
                response.setErrorDesc(((HTHotelBaseRsp) response.getResponseObject()).message);
            }
        }
    }

    private Class classForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Only the token-refresh endpoint maps to a class. Every other URL falls through to
        // convertClassByUrl, which returns null, so both response handlers leave those responses
        // untouched.
        if (url.endsWith("/auth/refresh-token")) {
            return HTHotelRefreshTokenRsp.class;
        }

        return convertClassByUrl(url);
    }

    private Class convertClassByUrl(String url) {
        if (TextUtils.isEmpty(url)) {

        }
        return null;
    }

    @Override
    protected void handleResponseError(String url, SCBusinessResponse response) {
        String json = (String) response.getResponseObject();
        Class clazz = classForUrl(url);

        if (clazz != null && json != null) {
            // The body is parsed as the base response, whatever class the URL maps to. A body that
            // is blank or not JSON is left as it came.
            HTHotelBaseRsp resp = null;
            try {
                resp = new Gson().fromJson(json, HTHotelBaseRsp.class);
            } catch (Exception e) {
                SCHttpChannel.sharedInstance().postException(e);
            }
            if (resp == null) {
                return;
            }
            response.setResponseObject(resp);
            response.setErrorDesc(resp.message);
            response.code = resp.code;
        }
    }

    @Override
    protected SCFileRequest createFileUploadRequest(SCFileEntity entity) {
        // Every "/v1" is removed before "/upload_file" is appended, e.g. "host/api/v1" becomes
        // "host/api/upload_file". A null base URL, meaning setupContext was never called, throws
        // here.
        String url = mFileBaseUrl.replace("/v1", "");

        url = url + "/upload_file";

        SCFileRequest request = new SCFileRequest();
        request.setUrl(url);
        request.setFile(entity);
        //添加token
        request.addHeader("Authorization", "Bearer " + retrieve("TOKEN"));
        //添加路径
        request.addParam("groupName", "private");

        return request;
    }

    @Override
    protected boolean handleFileUploadResult(SCFileEntity entity, String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        // A body that is not valid JSON makes Gson throw JsonSyntaxException out of this method.
        FileUploadResult result = new Gson().fromJson(jsonString, FileUploadResult.class);

        // The upload counts as successful only when an access path came back; it is stored on the
        // entity for handleAllFileUploadSuccess to collect.
        if (!TextUtils.isEmpty(result.getAccessPath())) {
            entity.setFileRemoteUrl(result.getAccessPath());
            return true;
        }
        return false;
    }

    @Override
    protected void handleAllFileUploadSuccess(List<SCFileEntity> fileEntities, SCBusinessCallback callback, Map<String, String> params) {
        // Rebuilt from the same entity paths, this id matches the one uploadFiles stored the
        // listener under.
        String uploadId = uploadId(fileEntities);

        SCBaseApi.FileDelegate delegate = fileDelegates.remove(uploadId);

        if (delegate != null) {
            List<String> urlList = new ArrayList<>();
            // The URLs come in the same order as the entities, and so as the paths given to
            // uploadFiles.
            for (SCFileEntity entity : fileEntities) {
                urlList.add(entity.getFileRemoteUrl());
            }
            delegate.onUploadResult(uploadId, true, urlList);
        }
    }

    @Override
    public void clear() {
        Log.i("LogUtils", "nothing");
    }

    private String retrieve(String key) {
        // Reads from the private "HTHotelApi_CONFIG" preferences and yields "" when the key is
        // absent.
        return sContext.getSharedPreferences("HTHotelApi_CONFIG", Context.MODE_PRIVATE).getString(key, "");
    }
}
