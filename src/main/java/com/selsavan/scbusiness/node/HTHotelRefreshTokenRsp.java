/*
 * Token refresh response: the base message and code, plus a nested data holding the new access and
 * refresh tokens.
 */
package com.selsavan.scbusiness.node;

/**
 * 融合平台获取access_token响应数据
 */
public class HTHotelRefreshTokenRsp extends HTHotelBaseRsp {

    public Data data;

    public class Data {
        public String access_token; // 访问凭证
        public String refresh_token;    // 刷新凭证
    }

}
