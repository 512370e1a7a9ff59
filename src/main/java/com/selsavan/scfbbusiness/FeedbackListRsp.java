/*
 * Response carrying the feedback topic list as maps of objects.
 */
package com.selsavan.scfbbusiness;

import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查询会话列表的响应对象
 * 
 */
public class FeedbackListRsp extends YBBusinessResponse {

    public List<Map<String, Object>> feedbacktopiclist;

    /**
     * Returns a fresh, unstored empty list while the field is null, so additions to it are lost.
     */
    public List<Map<String, Object>> getList() {
        return null != feedbacktopiclist ? feedbacktopiclist
                : new ArrayList<Map<String, Object>>();
    }

}
