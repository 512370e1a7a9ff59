/*
 * Singleton service whose request methods post a Gson JSON body to a PATH endpoint through
 * YBHttpDispatcher, with the service-type header and a response class to parse into. checkVersion
 * builds its body from the app flavor and hands the parsed response to the caller's callback.
 * requestFlashAdvert passes its result to a FlashAdvertCallback built on this service.
 * getFlashAdvert reads the advert JSON kept in app storage. The remaining helpers build an avatar
 * URL for the image cache and copy a connection's stream into a file.
 */
package huawei.w3.selsavan.itravel.purebusi.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.selsavan.hthotel.api.base.PATH;
import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;

import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.http.EnvConfig;
import huawei.w3.selsavan.itravel.purebusi.common.advertise.FlashAdvert;
import huawei.w3.selsavan.itravel.purebusi.common.advertise.FlashAdvertRequestBean;
import huawei.w3.selsavan.itravel.purebusi.common.advertise.FlashAdvertResponseBean;
import huawei.w3.selsavan.itravel.purebusi.common.versionmgr.CheckVersionRequest;
import huawei.w3.selsavan.itravel.purebusi.common.versionmgr.CheckVersionResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import unnamed.CacheUtil;
import unnamed.FlashAdvertCallback;
import unnamed.ImageCache;
import unnamed.FileJsonUtil;
import unnamed.LogUtil;
import unnamed.HttpCallback;
import unnamed.HttpRequest;

/**
 * 功能描述: 包含功能：检查版本、加载头像、开屏广告、写流到文件.
 *
 */
public class CommonService {
    /**
     * 升级类型.
     */
    public enum UpgradeType {
        // 无需升级
        UPGRADE_TYPE_NONE(1),
        // 可选升级
        UPGRADE_TYPE_OPTIONAL(2),
        // 强制升级
        UPGRADE_TYPE_FORCE(3);

        // 类型值
        private int value;

        /**
         * Server values are mapped onto these codes 1 to 3 by convert.
         */
        UpgradeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * 函数功能描述：用来转换服务端和客户端的升级方式值.
         *
         * @param type String
         * @return UpgradeType
         */
        public static UpgradeType convert(String type) {
            // Matching is exact and case-sensitive, and equals is called on the literal, so null
            // is accepted. Example: "FORCED_UPGRADE" gives FORCE (3), but "forced_upgrade" or null
            // falls through to NONE (1).
            if ("NOT_UPGRADE".equals(type)) {
                // 无需升级
                return UpgradeType.UPGRADE_TYPE_NONE;
            } else if ("PROMPT_UPGRADE".equals(type)) {
                // 提示升级，可跳过
                return UpgradeType.UPGRADE_TYPE_OPTIONAL;
            } else if ("FORCED_UPGRADE".equals(type)) {
                // 强制升级
                return UpgradeType.UPGRADE_TYPE_FORCE;
            } else {
                // 无需升级
                return UpgradeType.UPGRADE_TYPE_NONE;
            }
        }
    }

    /**
     * 数据回调.
     */
    public interface CommonCallback {
    }


    // 单例对象
    public static CommonService instance;

    /**
     * 得到CommonService单例对象.
     */
    public static synchronized CommonService getInstance() {
        // Synchronized, so concurrent first calls still create only one instance.
        if (null != instance) {
            return instance;
        }
        instance = new CommonService();
        return instance;
    }

    /**
     * 函数功能描述：检查版本.
     *
     * @param clientVersion 客户端版本
     * @param callback 回调
     * @param direct boolean
     */
    public void checkVersion(String clientVersion, HttpCallback callback, boolean direct) {
        // The default app type set below is kept unless a flavor branch replaces it; only the
        // first matching flavor applies.
        CheckVersionRequest request = new CheckVersionRequest(MyApplication.instance);
        request.setClientVersion(clientVersion);
        request.setAppType("HWHT");
        request.setDirect(direct);
        if (MyApplication.instance.isDawnFlavor()){
            request.setAppType("Soltrip");
        } else if (MyApplication.instance.isVoyageFlavor()){
            request.setAppType("Tourmet");
        }else if (MyApplication.instance.isRidgeFlavor()){
            request.setAppType("CNPC");
        }else if (MyApplication.instance.isBayFlavor()){
            request.setAppType("CNOOC");
        } else if (MyApplication.instance.isSailFlavor()) {
            request.setAppType("CATL");
        } else if (MyApplication.instance.isBridgeFlavor()){
            request.setAppType("GM118114");
        }else if (MyApplication.instance.isGroveFlavor()){
            request.setAppType("FAW");
        }
        // The client type is the same for every flavor.
        request.setClientType("ANDROID");
        HttpRequest params = new HttpRequest(PATH.CHECK_VERSION.toString());
        params.body = new Gson().toJson(request);
        params.headers = new ArrayList<Pair<String, String>>(){{add(YBHttpDispatcher.SERVICE_TYPE_PAIR);}};
        params.responseClass = CheckVersionResponse.class;
        // The caller's callback gets the response parsed as CheckVersionResponse.
        YBHttpDispatcher.INSTANCE.send(params, callback, false, true);
    }


    /**
     * 函数功能描述：加载头像到缓存.
     *
     * @param context Context
     * @param w3Account String
     * @param fileName String
     */
    public void loadFaceImage(Context context, String w3Account, String fileName) {
        // The size of 120 goes into the URL path. The millisecond timestamp makes each generated
        // URL different.
        int avatarSize = 120;
        long time = System.currentTimeMillis();
        // The W3 URL is joined to the path directly, so it must end with "/" for the path to form
        // correctly.
        String url = EnvConfig.getW3Url(context) +"mcloud/mag/ProxyForImage/w3labyellowpage/face/" + w3Account + "/"
                + avatarSize + "?method=getStream&t=" + time;
        // The "w3header" cache is initialised before load uses that same name.
        CacheUtil.initCache(context, "w3header");
        ImageCache.getInstance().load("w3header", url, fileName);
    }

    /**
     * 函数功能描述：写流到文件中.
     *
     * @param filePath String
     * @param connection HttpURLConnection
     */
    public final void writeStreamToFile(String filePath, HttpURLConnection connection) {
        // Try-with-resources closes both streams; FileOutputStream creates the file or truncates
        // an existing one.
        try (InputStream inputStream = connection.getInputStream();
                FileOutputStream outputStream = new FileOutputStream(new File(filePath))) {
            byte[] data = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop. Only len bytes are written,
            // because the last 1024-byte chunk is usually partly filled.
            while ((len = inputStream.read(data)) > 0) {
                outputStream.write(data, 0, len);
            }
            outputStream.flush();
        } catch (IOException e) {
                // The failure is only logged; the method returns normally and the caller gets no
                // signal.
                LogUtil.print("CommonService", "write2File, IOException");
        }
    }

    /**
     * 函数功能描述：获取开屏广告信息.
     * @return FlashAdvert
     */
    public FlashAdvert getFlashAdvert() {
        // A missing or empty stored value returns null before any parsing.
        String json = MyApplication.instance.storage.getString("KEY_FLASH_ADVERT");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return (FlashAdvert) FileJsonUtil.fromJson(json, FlashAdvert.class);
    }

    /**
     * 函数功能描述：获取开屏广告.
     */
    public void requestFlashAdvert() {
        FlashAdvertRequestBean request = new FlashAdvertRequestBean(MyApplication.instance);
        // 设置请求URL
        HttpRequest params = new HttpRequest(PATH.GET_FLASH.toString());
        params.body = new Gson().toJson(request);
        params.headers = new ArrayList<Pair<String, String>>(){{add(YBHttpDispatcher.SERVICE_TYPE_PAIR);}};
        params.responseClass = FlashAdvertResponseBean.class;
        // The response is parsed as FlashAdvertResponseBean and handled by a FlashAdvertCallback
        // that holds this service.
        YBHttpDispatcher.INSTANCE.send(params, new FlashAdvertCallback(this), true, true);
    }
}
