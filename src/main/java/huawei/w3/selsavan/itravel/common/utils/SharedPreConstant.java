/*
 * Holds the string keys shared by every reader and writer of the app's preferences store.
 * KEY_LOGININFO, for example, is read back as a LoginInfo object in Tools.postUmengEvent.
 */
package huawei.w3.selsavan.itravel.common.utils;

/**
 * 本地缓存数据保存常量信息，便于统一管理
 */
public class SharedPreConstant {
    /** 版本名称Key */
    public static final String KEY_VERSION_NAME = "selsavan_itravel_version_name";

    public static final String KEY_VERSION_NAME_CNPC = "selsavan_itravel_version_name_cnpc";

    /** 企业登录令牌 */
    public static final String KEY_TOKEN = "selsavan_itravel_token";

    // 登录成功后返回的信息
    public static final String KEY_LOGINRESP = "selsavan_itravel_loginresp";
    // mid登录账号保存
    public static final String KEY_LOGIN_NAME = "selsavan_itravel_login_name";
    // 登录成功后返回的信息
    public static final String KEY_LOGININFO = "selsavan_itravel_logininfo";
    /** 我的信息 */
    public static final String KEY_IADMINBEAN = "key_iadminbean";
    /** 人脸识别支付相关信息 */
    public static final String KEY_HTSSOBEAN = "key_htssobean";
}
