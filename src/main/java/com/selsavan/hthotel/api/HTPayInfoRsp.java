package com.selsavan.hthotel.api;

/**
 * An order's payment information from the server; for WeChat pay, the request WeChat is asked to
 * pay (appWxData).
 */
public class HTPayInfoRsp {
    public AppWxData appWxData;

    /**
     * WeChat's pay request fields as the server signed them.
     */
    public static class AppWxData {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String packageValue;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
