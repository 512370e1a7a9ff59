/*
 * File upload listener, called directly by SCFileUploadDecorator for every progress step and every
 * result.
 */
package com.selsavan.scbusiness;

public interface SCFileNotify {
    void notifyProgress(String filePath , int progress);
    void notifyResult(String filePath , boolean success);
}
