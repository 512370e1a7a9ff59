package huawei.w3.selsavan.itravel.business.common.advertise;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.opendevice.OpenDevice;
import com.huawei.hms.support.api.opendevice.OdidResult;
import com.selsavan.hthotel.api.base.PATH;
import com.selsavan.scfbbusiness.R;
import com.selsavan.scnetwork.dispatch.YBBusinessRequest;
import com.selsavan.scnetwork.dispatch.YBBusinessResponse;
import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;

import huawei.w3.selsavan.itravel.bean.loginformobile.LoginForMobileResponseBean;
import huawei.w3.selsavan.itravel.business.train.bridge.RNTools;
import huawei.w3.selsavan.itravel.business.train.manager.AppOpenManager;
import huawei.w3.selsavan.itravel.business.welcome.bean.WebBean;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.utils.LocationHelper;
import huawei.w3.selsavan.itravel.common.utils.Tools;
import huawei.w3.selsavan.itravel.lark.DeviceUtils;
import huawei.w3.selsavan.itravel.purebusi.common.advertise.TokenReq;
import huawei.w3.selsavan.itravel.purebusi.common.advertise.TokenRsp;
import huawei.w3.selsavan.itravel.purebusi.common.advertise.WhiteListReq;
import huawei.w3.selsavan.itravel.purebusi.common.advertise.WhiteListRsp;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;

import infra.kit.social.util.ShareHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.Logger;
import unnamed.TaskDispatcher;

public class WebBridgeHelper {

    public static WebBridgeHelper instance = new WebBridgeHelper();

    public List<WhiteListRsp.Scope> whiteList = null;

    public List<String> appIds = null;

    public final void requestWhiteList(WhiteListCallback whiteListCallback) {
        WhiteListReq req = new WhiteListReq(MyApplication.getAppContext());
        HttpRequest para = new HttpRequest(PATH.WHITE_LIST.toString());
        para.setBody(new Gson().toJson(req));
        para.setHeaders(new ArrayList<Pair<String, String>>() {
            {
                add(YBHttpDispatcher.SERVICE_TYPE_PAIR);
            }
        });
        para.setResponseClass(WhiteListRsp.class);
        YBHttpDispatcher.INSTANCE.send(para, new HttpCallback() {
            @Override
            public void callback(YBBusinessResponse rsp) {

                if (!rsp.success()) {
                    notifyWhiteListResult(whiteListCallback, false);
                    return;
                }

                WhiteListRsp whiteListRsp = (WhiteListRsp) rsp;

                whiteList = whiteListRsp.getWhiteList();

                if (whiteList == null) {
                    notifyWhiteListResult(whiteListCallback, false);
                    return;
                }

                appIds = new ArrayList<>();
                for (int i = 0; i < whiteList.size(); i++) {
                    appIds.add(whiteList.get(i).getAppId());
                }

                notifyWhiteListResult(whiteListCallback, true);
            }

            @Override
            public void callback(String errMsg) {

            }
        }, false, true);
    }

    public final void notifyWhiteListResult(WhiteListCallback callback, boolean success) {
        if (callback != null) {
            callback.onWhiteListResult(success);
        }
    }

    public void loadWhiteList(WhiteListCallback callback) {
        new Thread(() -> requestWhiteList(callback)).start();
    }

    public final void checkInterfacePermission(PermissionCallback callback, String appId, String interfaceName) {
        if (appIds == null) {
            notifyPermission(callback, false);
            return;
        }

        boolean result;
        int index = appIds.indexOf(appId);
        if (index >= 0) {
            result = whiteList.get(index).getInterfaceNameList().contains(interfaceName);
        } else {
            result = false;
        }
        notifyPermission(callback, result);
    }

    public final void notifyPermission(PermissionCallback callback, boolean result) {
        if (callback == null) {
            return;
        }

        TaskDispatcher.post("", () -> callback.onPermissionResult(result), 0L);
    }

    public void checkPermission(PermissionCallback callback, String appId, String interfaceName) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(interfaceName)) {
            return;
        }

        if (whiteList != null) {
            checkInterfacePermission(callback, appId, interfaceName);
        } else {
            loadWhiteList((result) -> {
                if (result) {
                    checkInterfacePermission(callback, appId, interfaceName);
                } else {
                    notifyPermission(callback, false);
                }
            });
        }
    }

    public final void fetchToken(WebView view, String appId) {
        TokenReq req = new TokenReq(MyApplication.getAppContext(), appId);
        HttpRequest para = new HttpRequest(PATH.GET_TOKEN.toString());
        para.setBody(new Gson().toJson(req));
        para.setHeaders(new ArrayList<Pair<String, String>>() {
            {
                add(YBHttpDispatcher.SERVICE_TYPE_PAIR);
            }
        });
        para.setResponseClass(TokenRsp.class);
        YBHttpDispatcher.INSTANCE.send(para, new HttpCallback() {
            @Override
            public void callback(YBBusinessResponse rsp) {
                if (!rsp.success()) {
                    return;
                }
                TokenRsp tokenRsp = (TokenRsp) rsp;
                if (tokenRsp == null) {
                    return;
                }
                Map<String, String> result = new HashMap<>();
                result.put("access_token", tokenRsp.getAccessToken());
                result.put("refresh_token", tokenRsp.getRefreshToken());
                result.put("opid", LoginLogic.getInstance().getMemberId());
                result.put("memberLoginKey", YBHttpDispatcher.INSTANCE.getMemberLoginKey());
                callJavascript("loginTokenCallback", result, view);
            }

            @Override
            public void callback(String errMsg) {

            }
        }, true, true);
    }

    public void fetchTokenAsync(WebView view, String appId) {
        new Thread(() -> fetchToken(view, appId)).start();
    }

    public void sendLoginResponse(WebView view) {
        LoginForMobileResponseBean data =
                (LoginForMobileResponseBean) MyApplication.getStorage().get("selsavan_itravel_loginresp", LoginForMobileResponseBean.class);
        callJavascript("bridgeLoginRespCallback", data, view);
    }

    public void sendLocalCity(WebView view) {
        LocationHelper.LocationResult address = LocationHelper.sharedInstance().cachedLocation();
        if (address != null) {
            // The cached fix's text is its city's name.
            callJavascript("bridgeGetLocalCity", address.toString(), view);
        } else {
            String temp = "";
            callJavascript("bridgeGetLocalCity", temp, view);
        }
    }

    public void sendDeviceInfo(Context ctx, WebView view) {
        Task<OdidResult> task = OpenDevice.getOpenDeviceClient(ctx).getOdid();
        task.addOnSuccessListener(new OnSuccessListener<OdidResult>() {
            @Override
            public void onSuccess(OdidResult odidResult) {
                String deviceId = odidResult.getId();
                sendSystemInfo(ctx, view, deviceId);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                sendSystemInfo(ctx, view, new DeviceUtils(ctx).getDeviceId());
            }
        });
    }

    public final void sendSystemInfo(Context ctx, WebView view, String deviceId) {
        String model = Build.MODEL;
        Map<String, String> result = new HashMap<>();
        result.put("model", model);
        result.put("appVersion", ctx.getString(R.string.ht_ver));
        result.put("deviceId", deviceId);
        result.put("systemVersion", String.valueOf(Build.VERSION.SDK_INT));
        callJavascript("bridgeGetSystemInfo", result, view);
    }

    public void sendDeviceId(Context ctx, WebView view) {
        Task<OdidResult> task = OpenDevice.getOpenDeviceClient(ctx).getOdid();
        task.addOnSuccessListener(new OnSuccessListener<OdidResult>() {
            @Override
            public void onSuccess(OdidResult odidResult) {
                String deviceId = odidResult.getId();
                callJavascript("bridgeGetDeviceId", deviceId, view);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callJavascript("bridgeGetDeviceId", new DeviceUtils(ctx).getDeviceId(), view);
            }
        });
    }

    public void sendAppInfo(Activity ctx, int carouselHeight, WebView view) {
        YBBusinessRequest req = new YBBusinessRequest(ctx.getBaseContext());
        req.Htop = String.valueOf(Tools.px2dip(ctx, carouselHeight));
        callJavascript("appInfoCallback", req, view);
    }

    public void shareContent(String param, Activity ctx, String defaultLink, String defaultDesc, Resources resources) {
        Map<String, String> shareParam = new Gson().fromJson(param, Map.class);
        if (shareParam == null) {
            return;
        }
        String link = shareParam.get("url");
        if (TextUtils.isEmpty(link)) {
            link = defaultLink;
        }
        String title = shareParam.get("title");
        String img = shareParam.get("img");
        String desc = shareParam.get("desc");
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            return;
        }

        if (TextUtils.isEmpty(desc)) {
            desc = defaultDesc;
        }

        Bitmap bitmap;
        if ("tb20".equals(img)) {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.tb20);
        } else {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.share_icon_welink);
        }

        ShareHelper.share(ctx, title, desc, bitmap, link, null, false);
    }

    public void handleWebBean(String param, String domainHost, Activity ctx) {
        WebBean webBean = new Gson().fromJson(param, WebBean.class).init();
        webBean.preHandleDate(domainHost);
        if (webBean.jump(ctx)) {
            WebBean.piwik(false);
        }
    }

    public void copyToClipboard(String text, Activity ctx) {
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    public void openH5App(String url,Activity ctx) {
        try {
            String uri = "h5://" + url + "/html/index.html";
            String welinkUrl = "welink://works.huawei.com?" + "uri=" + URLEncoder.encode(uri, "utf-8");
            Map<String, String> startParam = new HashMap<>();
            startParam.put("url", welinkUrl);
            AppOpenManager.getInstance().startAppByUrl(ctx, new Gson().toJson(startParam));
        } catch (UnsupportedEncodingException ex) {
            CrashReport.postCatchedException(ex);
        }
    }

    public void emitNotification(String param) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        if (!RNTools.inited()) {
            return;
        }
        Map<String, Object> map = new Gson().fromJson(param, Map.class);
        String notificationName = (String) map.get("notificationName");
        if (TextUtils.isEmpty(notificationName)) {
            return;
        }
        RNTools.emit(notificationName, RNTools.convertMap(map));
    }

    public void openWebPage(String param, Activity ctx) {
        Map<String, Object> map = new Gson().fromJson(param, Map.class);
        String url = (String) map.get("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, Object> pageParam = (Map<String, Object>) map.get("param");
        String defaultTitle = null;
        if (pageParam != null) {
            defaultTitle = (String) pageParam.get("defaultTitle");
        }
        WebviewActivity.start(ctx, url, TextUtils.isEmpty(defaultTitle) ? "" : defaultTitle);
    }

    public final void callJavascript(String handle, Object param, WebView mWV) {
        TaskDispatcher.post("", () -> {
            // Gson writes a quote as \u0027; the backslashes are doubled so the quoted literal
            // gives the page the JSON as it is.
            String json = new Gson().toJson(param).replace("\\", "\\\\");
            String script = String.format(Locale.getDefault(), "javascript:%s('%s')", handle, json);
            mWV.evaluateJavascript(script, (value) -> {
                // 回调
                Logger.log("WebBridgeHelper", "nothing");
            });
        }, 0L);
    }

    @FunctionalInterface
    public interface PermissionCallback {
        void onPermissionResult(boolean result);
    }

    @FunctionalInterface
    public interface WhiteListCallback {
        void onWhiteListResult(boolean result);
    }

}
