/*
 * Resolves server base addresses for the current environment. It passes the application context to
 * EnvConfig, plus the login's w3 flag for the mobile, node, web app and default picture addresses.
 */
package huawei.w3.selsavan.itravel.common.http;

import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;

public final class ApiClient {

    public static String url() {
        return EnvConfig.currentMobileEnv(MyApplication.getContextObject(), w3());
    }

    public static String nodeUrl() {
        return EnvConfig.currentNodeEnv(MyApplication.getContextObject(), w3());
    }

    public static String webappUrl() {
        return EnvConfig.currentWebAppUrl(MyApplication.getContextObject(), w3());
    }

    public static String picUrl(String isFileServer) {
        // isFileServer must be non-null. Only the exact string "1" selects the file server
        // address, which ignores the w3 flag; any other value, such as "0", takes the default
        // picture address.
        String picUrl;
        // 获取图片资源是否来自fs
        if (isFileServer.equals("1")) {
            // 获取fs的地址
            picUrl = EnvConfig.currentPicEnvFs(MyApplication.getContextObject());
        } else {
            // 获取默认图片地址
            picUrl = EnvConfig.currentPicEnv(MyApplication.getContextObject(), w3());
        }
        return picUrl;
    }

    public static String downloadUrl() {
        return EnvConfig.currentDownloadEnv(MyApplication.getContextObject());
    }

    public static boolean w3() {
        return LoginLogic.sharedInstance().w3();
    }
}
