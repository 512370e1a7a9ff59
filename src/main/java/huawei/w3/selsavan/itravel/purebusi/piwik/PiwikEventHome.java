package huawei.w3.selsavan.itravel.purebusi.piwik;

/**
 * 首页事件
 */
public class PiwikEventHome {

    // 分享编辑页面-选择主题取消
    public static final String HOME_SHARE_CANCEL = "home_share_cancel";

    // 分享编辑页面-选择主题确定
    public static final String HOME_SHARE_CONFIRM = "home_share_confirm";

    // 选择主题开始分享
    public static final String HOME_SHARE = "home_share";

    // 主题-分享
    public static final String HOME_THEME_SHARE = "home_theme_share";

    // 主题-右上角分享
    public static final String HOME_TOP_SHARE = "home_top_share";

    // 启动页-登陆
    public static final String START_TO_LOGIN = "app_start_to_login";

    // 启动页-首页
    public static final String START_TO_HOME = "app_start_to_home";
}
