/*
 * Serializable request node for submitting an order, with a nested attachment entry holding an
 * attachment type and file URL.
 */
package com.selsavan.hthotel.api.iflight;

import com.selsavan.scbusiness.node.HTHotelBaseReq;

import java.io.Serializable;

public class IFSubmitiflightOrderReq extends HTHotelBaseReq implements Serializable {

    /**
     * 序列化版本
     */
    private static final long serialVersionUID = 7509738014122314333L;


    public static class AttachmentInfo{
        public String AttachmentType;  //附件类型
        public String FileURL;   //文件路径
    }
}
