/*
 * Serializable bean for one page's context: page view id, page id, code and title, the current and
 * previous URL and page code, and a time string. It also carries a list of HttpModels entries.
 * Apart from the list, every member is a plain getter or setter. The list can be replaced through
 * setHttpModels or extended through setRespHttpList, so the order of those two calls decides its
 * final contents. toString renders every field in a fixed order for logging.
 */
package com.huawei.his.uem.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoHttpModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds only while the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = -128791136538981411L;

    /**
     * Starts as an empty list so setRespHttpList can append without any setup. After
     * setHttpModels(null), a later append throws NullPointerException.
     */
    private List<HttpModels> httpModels = new ArrayList();

    private String pageViewId;

    private String pageId;

    private String pageCode;

    private String pageTitle;

    private String preUrl;

    private String prePageCode;

    private String time;

    private String url;

    public List<HttpModels> getHttpModels() {
        return this.httpModels;
    }

    public String getPageCode() {
        return this.pageCode;
    }

    public String getPageId() {
        return this.pageId;
    }

    public String getPageTitle() {
        return this.pageTitle;
    }

    public String getPageViewId() {
        return this.pageViewId;
    }

    public String getPrePageCode() {
        return this.prePageCode;
    }

    public String getPreUrl() {
        return this.preUrl;
    }

    public String getTime() {
        return this.time;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to it show up here.
     * Appends made through setRespHttpList also go into that same list.
     */
    public void setHttpModels(List<HttpModels> list) {
        this.httpModels = list;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setPageViewId(String pageViewId) {
        this.pageViewId = pageViewId;
    }

    public void setPrePageCode(String prePageCode) {
        this.prePageCode = prePageCode;
    }

    public void setPreUrl(String preUrl) {
        this.preUrl = preUrl;
    }

    /**
     * Appends rather than replaces, despite the setter-style name. For example, a list holding 2
     * entries followed by setRespHttpList with 3 entries ends with 5. A null argument throws
     * NullPointerException from addAll.
     */
    public void setRespHttpList(List<HttpModels> list) {
        this.httpModels.addAll(list);
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Fields appear in this order: time, url, pageViewId, pageId, pageCode, pageTitle, preUrl,
        // prePageCode, then the list's own toString.
        StringBuilder builder = new StringBuilder("CoHttpModel(time=");
        builder.append(getTime());
        builder.append(", url=");
        builder.append(getUrl());
        builder.append(", pageViewId=");
        builder.append(getPageViewId());
        builder.append(", pageId=");
        builder.append(getPageId());
        builder.append(", pageCode=");
        builder.append(getPageCode());
        builder.append(", pageTitle=");
        builder.append(getPageTitle());
        builder.append(", preUrl=");
        builder.append(getPreUrl());
        builder.append(", prePageCode=");
        builder.append(getPrePageCode());
        builder.append(", httpModels=");
        builder.append(getHttpModels());
        builder.append(")");
        return builder.toString();
    }
}
