package com.selsavan.scnetwork.file;

/**
 * Callers get progress percentages and one final result, each under the file's local path.
 */
public interface SCFileCallback {
    void onProgress(String path, int percent);

    void onResult(String path, boolean success, String result);
}
