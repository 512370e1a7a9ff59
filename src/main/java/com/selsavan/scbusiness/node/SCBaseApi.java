package com.selsavan.scbusiness.node;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selsavan.scnetwork.file.SCFileEntity;
import com.selsavan.scnetwork.file.SCFileRequest;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the business APIs that upload files: keeps the context, the file server's base url and
 * the delegates waiting for upload results.
 */
public abstract class SCBaseApi {

    /** Broadcast when the session has expired and the user was logged out. */
    public static final String ACTION_TOKEN_INVALID = "com.selsavan.scbusiness.ACTION_TOKEN_INVALID";

    public static Context sContext;

    /** Base url of the file server; "" until setupContext(String). */
    protected String mFileBaseUrl = "";

    /** Delegates waiting for an upload, by upload id. */
    public final Map<String, FileDelegate> fileDelegates = new ConcurrentHashMap<>();

    /**
     * Told once whether the upload succeeded, with the files' remote urls when it did.
     */
    public interface FileDelegate {
        void onUploadResult(String requestCode, boolean isSuccess, List<String> urls);
    }

    public void setupContext(String fileBaseUrl) {
        mFileBaseUrl = fileBaseUrl;
    }

    public void setupContext(Context context) {
        sContext = context;
    }

    /** The upload request for one file. */
    public abstract SCFileRequest createFileUploadRequest(@NonNull SCFileEntity fileEntity);

    /** Reads the server's answer into the entity; false when the upload did not succeed. */
    public abstract boolean handleFileUploadResult(@NonNull SCFileEntity fileEntity, String rawData);

    /**
     * The files' paths joined with "|".
     */
    protected String uploadId(List<SCFileEntity> entityList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < entityList.size(); i++) {
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append("|");
            }
            builder.append(entityList.get(i).getFilePath());
        }
        return builder.toString();
    }
}
