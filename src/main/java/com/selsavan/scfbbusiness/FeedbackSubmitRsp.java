/*
 * Response carrying the subject id returned after feedback is submitted; the getter may return
 * null.
 */
package com.selsavan.scfbbusiness;

import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

/**
 * 提交反馈信息响应对象
 * 
 */
public class FeedbackSubmitRsp extends YBBusinessResponse {

    public String subjectid;

    public String getSubjectid() {
        return subjectid;
    }
}
