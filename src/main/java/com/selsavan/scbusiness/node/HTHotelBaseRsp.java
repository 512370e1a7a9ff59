/*
 * Common response fields, mapped by Gson. The request counts as successful only when code is
 * exactly the string "0".
 */
package com.selsavan.scbusiness.node;

import com.google.gson.annotations.SerializedName;

/**
 * 融合平台基础响应参数
 */
public class HTHotelBaseRsp {
    /**
     * The alternate names let one class parse responses that use either key spelling.
     */
    @SerializedName(value = "message",alternate = {"description","Description"})
    public String   message ;

    @SerializedName(value = "code",alternate = {"resultCode","ResultCode"})
    public String       code;

    /**
     * 请求时返回结果是否成功
     *
     */
    public boolean success() {
        return ("0".equals(code));
    }

}
