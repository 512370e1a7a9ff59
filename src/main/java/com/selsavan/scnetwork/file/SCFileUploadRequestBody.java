/*
 * Wraps a file as an OkHttp request body that reports upload progress. Content type and length
 * come from a plain body built over the same file, while writeTo streams the file into the sink
 * chunk by chunk and reports the running percentage to the callback under the file's path.
 */
package com.selsavan.scnetwork.file;

import com.selsavan.scnetwork.SCUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class SCFileUploadRequestBody extends RequestBody {
    private RequestBody mRequestBody;
    private SCFileCallback mProgressCallback;
    private File mFile;

    public SCFileUploadRequestBody(File file, MediaType mediaType, SCFileCallback progressCallback) {
        mRequestBody = RequestBody.create(mediaType, file);
        mFile = file;
        mProgressCallback = progressCallback;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Percent is bytes written times 100 divided by the total, multiplied first so integer
        // division keeps precision: for a 20000-byte file, full reads of 8096 bytes give 40, then
        // 80, then 100.
        long totalLength = contentLength();
        long currentLength = 0;

        byte[] buffer = new byte[8096];
        int len;
        FileInputStream fis = new FileInputStream(mFile);

        try {
            while ((len = fis.read(buffer)) != -1) {
                currentLength += len;
                sink.write(buffer, 0, len);
                if (mProgressCallback != null) {
                    SCUtils.log("Progress:" + (int) (currentLength * 100 / totalLength));
                    mProgressCallback.onProgress(mFile.getPath(), (int) (currentLength * 100 / totalLength));
                }
            }
        } finally {
            // Runs whether or not a read or write throws, so the file handle is released on a
            // failed upload too.
            fis.close();
        }
    }
}
