// Stand-in for the WeChat open SDK: WeChat (com.tencent.mm) is not installed here unless a test's
// own call installs it; a request to an installed WeChat starts it with the request (a shared
// message's scene, title, description, thumbnail and link); the app's pay callback still reads the
// replies WeChat starts it with.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class WXAPIFactory {
    /** WeChat's package. */
    public static final String WECHAT = "com.tencent.mm";
    /** The token WeChat puts on what it sends an app. */
    private static final String TOKEN = "com.tencent.mm.openapi.token";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private final String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /** Hands the request (a shared message with it) to WeChat; false when WeChat is not installed. */
        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled()) {
                return false;
            }
            Intent intent = new Intent().setPackage(WECHAT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("_wxapi_command_type", req.getType())
                    .putExtra("_wxapi_basereq_transaction", req.transaction)
                    .putExtra("_mmessage_appPackage", context.getPackageName())
                    .putExtra("_mmessage_content", "weixin://sendreq?appid=" + appId);
            if (req instanceof SendMessageToWX.Req) {
                SendMessageToWX.Req send = (SendMessageToWX.Req) req;
                intent.putExtra("_wxapi_sendmessagetowx_req_scene", send.scene)
                        .putExtra("_wxobject_title", send.message.title)
                        .putExtra("_wxobject_description", send.message.description)
                        .putExtra("_wxobject_thumbdata", send.message.thumbData);
                if (send.message.mediaObject instanceof WXWebpageObject) {
                    intent.putExtra("_wxwebpageobject_webpageurl", ((WXWebpageObject) send.message.mediaObject).webpageUrl);
                }
            }
            context.startActivity(intent);
            return true;
        }

        /** Reads a pay reply WeChat started the app with; false for anything else. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !TOKEN.equals(intent.getStringExtra("wx_token_key")) || intent.getExtras() == null) {
                return false;
            }
            if (intent.getIntExtra("_wxapi_command_type", ConstantsAPI.COMMAND_UNKNOWN) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            handler.onResp(new PayResp(intent.getExtras()));
            return true;
        }
    }
}
