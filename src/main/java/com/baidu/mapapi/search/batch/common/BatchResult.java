/*
 * Base for batch search results. It holds a status code and a message, each read into two
 * alternative fields, and resolves which one to report.
 */
package com.baidu.mapapi.search.batch.common;

import android.text.TextUtils;

import com.baidu.mapapi.http.wrapper.BaseParams;
import com.baidu.mapapi.http.wrapper.annotation.Properties;

import java.io.Serializable;
import java.util.List;

/**
 * 抽象类，各种类别的搜索结果类的基类
 */
public abstract class BatchResult<T> extends BaseParams implements Serializable {

    /**
     * Each field is tied to the key named in its Properties annotation, and the _sp pair serves as
     * a fallback for the plain pair.
     */
    @Properties(name = "status")
    private Integer status;

    @Properties(name = "status_sp")
    private Integer statusSp;

    @Properties(name = "message")
    private String message;

    @Properties(name = "message_sp")
    private String messageSp;

    /**
     * 获取具体请求结果的集合
     */
    public abstract List<T> getBatchResult();

    /**
     * 获取返回消息
     *
     * @return 返回消息
     */
    public String getMessage() {
        // Returns message when it is non-empty, else messageSp, else the empty string, so the
        // result is never null.
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        if (!TextUtils.isEmpty(messageSp)) {
            return messageSp;
        }
        return "";
    }

    /**
     * 获取返回状态码
     *
     * @return 返回状态码
     */
    public int getStatus() {
        // Returns status, else statusSp, else -1 when neither was set.
        if (status != null) {
            return status;
        }

        if (statusSp != null) {
            return statusSp;
        }
        return -1;
    }

    /**
     * 设置返回消息
     *
     * @param message 返回消息
     */
    public void setMessage(String message) {
        // The setters write only the primary fields, which the getters check first, so a set value
        // wins over the _sp one.
        this.message = message;
    }

    /**
     * 设置返回状态码
     *
     * @param status 返回状态码
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
