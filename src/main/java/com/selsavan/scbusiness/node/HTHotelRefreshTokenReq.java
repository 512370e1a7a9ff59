/*
 * Token refresh request: it carries all the base request fields plus refresh_token, which starts
 * as an empty string.
 */
package com.selsavan.scbusiness.node;

import java.io.Serializable;

/**
 * 融合平台获取access_token请求数据
 */
public class HTHotelRefreshTokenReq extends HTHotelBaseReq implements Serializable {

    private static final long serialVersionUID = 4215751170627191257L;

    public String refresh_token = "";
}
