package com.selsavan.scnetwork.file;

/**
 * Callers get progress percentages and one final result. For uploads, type carries the file path.
 */
public interface SCFileCallback {
    void onProgress(String type, int percent);

    void onResult(String type, boolean success, String result);
}
