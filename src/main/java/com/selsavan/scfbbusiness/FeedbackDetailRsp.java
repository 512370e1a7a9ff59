/*
 * Response carrying the submitted content records of one feedback topic as string maps.
 */
package com.selsavan.scfbbusiness;

import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 根据反馈主题查询一次会话的反馈详情响应对象
 * 
 */
public class FeedbackDetailRsp extends YBBusinessResponse {

    public List<Map<String, String>> submitcontentlist;

    /**
     * A null field yields a new empty list that is not stored, so additions to it are lost.
     */
    public List<Map<String, String>> getSubmitcontentlist() {
        return null != submitcontentlist ? submitcontentlist
                : new ArrayList<Map<String, String>>();
    }

}
