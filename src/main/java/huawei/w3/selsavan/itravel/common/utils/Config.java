package huawei.w3.selsavan.itravel.common.utils;

/**
 * 配置类
 */
public class Config {
    /**
     * 资源统一编码类型
     */
    public static final String CHARSET = "UTF-8";
    /**
     * 客户端类型
     */
    public static final String CLIENT_TYPE = "2";
    /**
     * 华为企业ID
     */
    public static final String HUAWEI_ENTERPRISE_ID = "1";
}
