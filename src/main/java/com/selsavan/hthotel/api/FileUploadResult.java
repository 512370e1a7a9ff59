/*
 * Holds an upload response whose nested data object carries the file's access path, full URL and
 * encrypted path; each getter returns an empty string instead of throwing when the response has no
 * data object.
 */
package com.selsavan.hthotel.api;

import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

/**
 * 通用上传 api 响应结果
 */
public class FileUploadResult extends YBBusinessResponse {

    private Data data;

    public String getAccessPath() {
        return data != null ? data.accessPath : "";
    }

    public String getAccessUrl() {
        return data != null ? data.accessUrl : "";
    }

    public String getEncrytedPath() {
        return data != null ? data.encrytedPath : "";
    }

    public static class Data {
        /**
         * 访问地址 , 用于文件读取接口
         */
        private String accessPath;
        /**
         * 可访问的 完整 URL
         */
        private String accessUrl;
        /**
         * 加密路径
         */
        private String encrytedPath;

        /**
         * Private, so instances of Data come only from deserialization and never from other code.
         */
        private Data() {}
    }
}
