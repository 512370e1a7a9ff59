/*
 * Builds and reads single-file upload requests for one upload endpoint, sharing one instance
 * through sharedInstance. createFileUploadRequest derives the URL from the inherited mFileBaseUrl,
 * adds the bearer token as an Authorization header and sends the entity's member id as "opId".
 * handleFileUploadResult parses the raw JSON into a FileUploadResult and writes the encrypted path
 * and access URL back onto the same entity. uploadFile wraps one entity in a list, registers the
 * delegate under a new task id in fileDelegates, and only then starts an UploadTask whose callback
 * carries that id.
 */
package com.selsavan.hthotel.api.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.selsavan.hthotel.api.FileUploadResult;
import com.selsavan.scbusiness.node.SCBaseApi;
import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;
import com.selsavan.scnetwork.file.SCFileEntity;
import com.selsavan.scnetwork.file.SCFileRequest;

import java.util.Collections;
import java.util.List;

import unnamed.HTUploadCallback;
import unnamed.FileJsonUtil;
import unnamed.UploadTask;

public class CNPCFileApi extends SCBaseApi {

    /** 文件上传相对路径 */
    private static final String UPLOAD_URL_PATH = "file/upload";
    private static final CNPCFileApi instance = new CNPCFileApi();

    @Override
    public SCFileRequest createFileUploadRequest(@NonNull SCFileEntity fileEntity) {
        // Every "/v1" in the base is removed before the path is joined; e.g. "base/api/v1" becomes
        // "base/api/file/upload".
        String baseUrl = mFileBaseUrl.replace("/v1", "");
        String fileUploadUrl = baseUrl + "/" + UPLOAD_URL_PATH;

        final SCFileRequest req = new SCFileRequest();
        req.setUrl(fileUploadUrl);
        req.setFile(fileEntity);
        String token = YBHttpDispatcher.INSTANCE.getBearerToken();
        Pair<String, String> authorization = new Pair<>("Authorization", token);
        req.getHeaders().add(authorization);
        String memberId = fileEntity.getMemberId();
        req.getParams().put("opId", memberId);

        return req;
    }


    @Override
    public boolean handleFileUploadResult(@NonNull SCFileEntity fileEntity, String rawData) {
        // A null or empty body counts as failure without attempting to parse.
        if (TextUtils.isEmpty(rawData)) {
            return false;
        }

        FileUploadResult res = (FileUploadResult) FileJsonUtil.fromJson(rawData, FileUploadResult.class);
        String path = res.getEncrytedPath();
        String fileUrl = res.getAccessUrl();

        // Success rests only on the encrypted path; the access URL is copied as is, even when it
        // is empty.
        if (!TextUtils.isEmpty(path)) {
            fileEntity.setFileRemoteUrl(path);
            fileEntity.setAccessUrl(fileUrl);
            return true;
        }

        return false;
    }

    /**
     * 上传文件
     *
     * @param fileEntity 文件实体对象
     * @param delegate   上传结果回调
     * @return taskId
     */
    public String uploadFile(SCFileEntity fileEntity, FileDelegate delegate) {
        List<SCFileEntity> fileEntities = Collections.singletonList(fileEntity);
        String taskId = uploadId(fileEntities);
        // The delegate is stored before the task executes, under the same id handed to
        // HTUploadCallback.
        fileDelegates.put(taskId, delegate);
        new UploadTask(this, fileEntities, new HTUploadCallback(this, taskId)).execute();
        return taskId;
    }

    public static CNPCFileApi sharedInstance() {
        return instance;
    }
}
