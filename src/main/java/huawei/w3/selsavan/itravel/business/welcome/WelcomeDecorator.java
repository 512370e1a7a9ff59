/*
 * Turns what the welcome screen receives at launch into queued jump requests on StartDataManager,
 * and builds the privacy consent dialog. dispatchIntentActions picks at most one action from the
 * intent by a fixed priority and runs the handler stored under that key in actionHandlers.
 * handleHwPushData parks the whole intent in pendingIntent while no login token exists or while
 * the app is initializing. Otherwise it clears queued start data, decodes the push bundle by
 * Huawei event code or by messageType, and then asks app linking for a deep link once privacy is
 * accepted. initPrivacy shows a non-cancelable dialog only when the privacy terms are not yet
 * accepted, and otherwise proceeds through the callback at once.
 */
package huawei.w3.selsavan.itravel.business.welcome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.agconnect.applinking.AGConnectAppLinking;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.business.JPUSHReceiver;
import huawei.w3.selsavan.itravel.business.common.advertise.AdvertiseHostManager;
import huawei.w3.selsavan.itravel.business.welcome.bean.HTSSOBean;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;
import huawei.w3.selsavan.itravel.rn.StartDataManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import unnamed.AccountTypeSwitchTask;
import unnamed.AppEnv;
import unnamed.AppLog;
import unnamed.BundleHelper;
import unnamed.DialogUtil;
import unnamed.ExceptionHandler;
import unnamed.HostCheckTask;
import unnamed.LocaleHelper;
import unnamed.OpenUrlCallback;
import unnamed.PolicyLinkOpener;
import unnamed.PrivacyClickListener;
import unnamed.PushData;
import unnamed.PushJumpHelper;
import unnamed.StringHelper;
import unnamed.ThemeHelper;
import unnamed.UiThread;
import unnamed.WelcomeCallback;

public class WelcomeDecorator {

    /**
     * 全局单例
     */
    public static WelcomeDecorator instance = new WelcomeDecorator();

    /**
     * Starts true and is set false by handleHwPushData on a call with initAPP true; this class
     * never sets it back.
     */
    public boolean firstLaunch = true;
    /**
     * Keys match the ones dispatchIntentActions puts into its actions map, so only these four
     * entries are ever looked up from there; each method reference is bound to this instance.
     */
    public final Map<String, ActionHandler> actionHandlers = new HashMap<String, ActionHandler>() {
        {
            put("CORP_CODE", WelcomeDecorator.this::saveSsoBean);
            put("shortcut_name", WelcomeDecorator.this::openQueryPage);
            put("actionType", WelcomeDecorator.this::openRnPage);
            put("page", WelcomeDecorator.this::openPageLink);
        }
    };

    /**
     * Holds the push intent that arrived while no login token existed or during app init; a later
     * parked intent replaces an earlier one.
     */
    public Intent pendingIntent;
    /**
     * Set on every initPrivacy call, even when the dialog is never shown because privacy was
     * already accepted.
     */
    public Dialog privacyDialog;

    public boolean dispatchIntentActions(SafeIntent intent, Activity activity, String corpCode, String shortcutName) {
        // Actions优先级：企业编码 > 快捷方式 > actionType
        Map<String, String> actions = new HashMap<>();
        if (!StringHelper.isBlank(corpCode)) {
            actions.put("CORP_CODE", corpCode);
        }

        // The isEmpty check gives the priority: a later source is used only when no earlier one
        // filled the map, so the map never holds more than one entry.
        if (!TextUtils.isEmpty(shortcutName) && actions.isEmpty()) {
            actions.put("shortcut_name", shortcutName);
        }

        final String actionType = intent.getStringExtra("actionType");
        if (!TextUtils.isEmpty(actionType) && actions.isEmpty()) {
            actions.put("actionType", actionType);
        }
        // Last, a link of the app's own scheme that names a page:
        // openitravel://<host>?c=page&d={name, props}
        Uri link = intent.getData();
        // getQueryParameter returns null for a missing parameter, so a link without c=page adds
        // nothing.
        if (link != null && "page".equals(link.getQueryParameter("c")) && actions.isEmpty()) {
            actions.put("page", link.getQueryParameter("d"));
        }
        // Returns true whenever a source was found, even if its handler then skips it.
        if (actions.size() > 0) {
            for (String key : actions.keySet()) {
                final ActionHandler actionHandler = this.actionHandlers.get(key);
                final String value = actions.get(key);
                // A page link with c=page but no d puts a null value, so no handler runs, yet the
                // method still returns true.
                if (actionHandler != null && !TextUtils.isEmpty(value)) {
                    actionHandler.handle(value, intent, activity);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Call order matters: firstLaunch is cleared before the early returns, so it changes even when
     * the intent is only parked.
     */
    public void handleHwPushData(Activity self, Intent intent, boolean initAPP) {
        if (initAPP) {
            firstLaunch = false;
        }
        boolean waitedLogin = TextUtils.isEmpty(YBHttpDispatcher.INSTANCE.getToken());
        AppLog.info("WelcomeDecorator", "handleHWPushData waitedLogin " + waitedLogin);
        // Missing token is checked before initAPP; both cases park the intent unchanged, so a
        // caller must replay pendingIntent later for it to be handled.
        if (waitedLogin) {
            pendingIntent = intent;
            return;
        }
        AppLog.info("WelcomeDecorator", "handleHWPushData initAPP " + initAPP);
        if (initAPP) {
            pendingIntent = intent;
            return;
        }
        if (intent == null) {
            return;
        }
        // Clears earlier queued jump data before this push adds its own, so only the latest push's
        // jump remains.
        StartDataManager.instance.clearData(self);
        SafeIntent safeIntent = new SafeIntent(intent);
        PushJumpHelper pushJumpHelper = new PushJumpHelper();
        final PushData pushData = new PushData(safeIntent.getExtras());
        final String messageType = pushData.getString("messageType");
        // When both keys are present, the Huawei eventtype branch wins and messageType is ignored.
        String eventType = pushData.getString("eventtype");
        // 华为push处理
        if (!TextUtils.isEmpty(eventType)) {
            // debug
            AppLog.logIntent(safeIntent);
            // handle event
            handleHwEvent(self, pushJumpHelper, pushData, eventType);
        } else if (!TextUtils.isEmpty(messageType)) {
            // debug
            AppLog.logIntent(safeIntent);
            handleCnpcEvent(self, pushData, messageType);
        }
        // 深链处理
        if (LoginLogic.getInstance().isPrivacyAccepted()) {
            // The deep-link lookup runs whether or not a push branch matched, but only once
            // privacy has been accepted.
            AGConnectAppLinking.getInstance().getAppLinking(self).addOnSuccessListener(new WelcomeCallback(safeIntent));
        }

    }

    /**
     * approve_notify queues the list jump with no data; approve_reject needs a non-empty travelNo;
     * any other type does nothing.
     */
    private void handleCnpcEvent(Activity self, final PushData pushData, final String messageType) {
        switch (messageType) {
            case "approve_notify":
                StartDataManager.instance.putData(self, "ACTION_JUMP_CNPC_TM_LIST", null);
                break;

            case "approve_reject":
                String travelNo = pushData.getString("travelNo");
                if (!TextUtils.isEmpty(travelNo)) {
                    Bundle data1 = BundleHelper.of("EXTRA_CNPC_TRNO", travelNo);
                    StartDataManager.instance.putData(self, "ACTION_JUMP_CNPC_TM_DETAIL", data1);
                }
                break;
        }
    }

    /**
     * Maps each event code to one handler; 4-02 and 5-02 share a handler that tells them apart by
     * the code, and unknown codes are ignored.
     */
    private void handleHwEvent(Activity self, PushJumpHelper pushJumpHelper, PushData pushData, final String event) {
        switch (event) {
            case "0-00":
                handleHwNewsPush(self, pushData);
                break;
            case "0-01":
                handleHwServerMsg(self, pushData);
                break;
            case "1-01":
                handleHwHotelOrderConfirm(self, pushData);
                break;
            case "1-02":
                handleHwHotelOrderReject(self, pushData);
                break;
            case "2-01":
                handleHwIhotelOrderPending(self, pushData);
                break;
            case "3-02":
                handleHwOpenUrl(self, pushJumpHelper, pushData);
                break;
            case "3-03":
                handleHwQueryModule(self, pushData);
                break;
            case "4-01":
                handleHwFlightDyna(self, pushData);
                break;
            case "4-02":
            case "5-02":
                handleHwFlightRefundDetail(self, pushData, event);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a pushed URL only after its host passes AdvertiseHostManager's check, which
     * OpenUrlCallback receives.
     */
    private void handleHwOpenUrl(Activity self, PushJumpHelper pushJumpHelper, PushData pushData) {
        String openUrl = pushData.getString("openurl");
        if (TextUtils.isEmpty(openUrl)) {
            return;
        }
        AdvertiseHostManager hostManager = AdvertiseHostManager.instance;
        OpenUrlCallback openUrlCallback = new OpenUrlCallback(pushJumpHelper, pushData, openUrl, self);
        String host;
        try {
            // getHost returns null for URLs without an authority, such as a relative path;
            // TextUtils.isEmpty treats that like the empty host set on a parse error, so nothing
            // opens.
            host = new URI(openUrl).getHost();
        } catch (URISyntaxException e) {
            AppLog.warn("WebBridgeHelper", "checkHost, host error");
            ExceptionHandler.report(e);
            host = "";
        }
        if (!TextUtils.isEmpty(host)) {
            // 列表未加载时先加载，再校验host
            if (hostManager.hostList != null) {
                hostManager.checkHost(openUrlCallback, host);
                return;
            }
            hostManager.requestHostList(new HostCheckTask(hostManager, openUrlCallback, host));
        }
    }

    private void handleHwFlightRefundDetail(Activity self, PushData pushData, String event) {
        String orderId = pushData.getString("orderId");
        Bundle data = new Bundle();
        // 4-02 selects the flight module and 5-02 the iflight module, both opening OrderDetail; a
        // missing orderId is still queued as null.
        data.putString("moduleName", "4-02".equals(event) ? "flight" : "iflight");
        data.putString("initialRouteName", "OrderDetail");
        data.putString("orderID", orderId);
        StartDataManager.instance.putData(self, "ACTION_JUMP_RN", data);
    }

    private void handleHwQueryModule(Activity self, PushData pushData) {
        Bundle data = new Bundle();
        // The services value is passed as-is, even when absent.
        data.putString("EXTION_QUERY_TYPE", pushData.getString("services"));
        StartDataManager.instance.putData(self, "ACTION_JUMP_QUERY", data);
    }

    private void handleHwFlightDyna(Activity self, PushData pushData) {
        Bundle data = new Bundle();
        data.putString("flightDynamicReq", pushData.getString("flight"));
        StartDataManager.instance.putData(self, "ACTION_JUMP_FLIGHT_DYNA", data);
    }

    private void handleHwIhotelOrderPending(Activity self, PushData pushData) {
        String orderId = pushData.getString("interorderid");
        // A blank interorderid queues nothing.
        if (!StringHelper.isBlank(orderId)) {
            Bundle bizData = BundleHelper.of("EXTRA_ORDERID", orderId);
            StartDataManager.instance.putData(self, "IHOTEL_CONFIRM_LEAVE", bizData);
        }
    }

    private void handleHwHotelOrderReject(Activity self, PushData pushData) {
        String orderIdMsg = pushData.getString("orderid");
        if (!StringHelper.isBlank(orderIdMsg)) {
            // Uses the same extra key as the confirm case but a different action, so only the
            // action tells the two apart.
            Bundle bizData = BundleHelper.of("HOTEL_EXTRA_ID", orderIdMsg);
            StartDataManager.instance.putData(self, "HOTEL_ORDER_INFO", bizData);
        }
    }

    private void handleHwHotelOrderConfirm(Activity self, PushData pushData) {
        String orderId = pushData.getString("orderid");
        if (!StringHelper.isBlank(orderId)) {
            Bundle bizData = BundleHelper.of("HOTEL_EXTRA_ID", orderId);
            StartDataManager.instance.putData(self, "HOTEL_CONFIRM_LEAVE", bizData);
        }
    }

    private void handleHwServerMsg(Activity self, PushData pushData) {
        final String business = pushData.getString("business");
        // Only the exact string "1" selects the cloud account; any other value or a missing key
        // stores false.
        boolean usedCloudAccount = TextUtils.equals(business, "1");
        MyApplication.application.preferences.putBoolean("data_isbusi", usedCloudAccount);
        // The flag is saved before the switch task is posted, and the task runs 300 ms later on
        // the UI handler.
        UiThread.handler.postDelayed(new AccountTypeSwitchTask(usedCloudAccount), 300L);
    }

    private void handleHwNewsPush(Activity self, PushData pushData) {
        // The whole push bundle is passed through as the RN jump data.
        StartDataManager.instance.putData(self, "ACTION_JUMP_RN", pushData.bundle);
    }


    private void openQueryPage(String param, SafeIntent intent, Activity self) {
        if (!TextUtils.isEmpty(param)) {
            //如果是查询页面，直接跳转
            StartDataManager.instance.registerHandler(null);
            // Reached only with a non-empty shortcut name, which becomes the query type.
            Bundle bundle = new Bundle();
            bundle.putString("EXTION_QUERY_TYPE", param);
            StartDataManager.instance.putData(self, "ACTION_JUMP_QUERY", bundle);
        }
    }

    private void openRnPage(String param, SafeIntent intent, Activity self) {
        // Only the value "pageView" with a non-empty moduleName extra opens a page; all intent
        // extras then go to the RN jump unchanged.
        if ("pageView".equals(param) && !TextUtils.isEmpty(intent.getStringExtra("moduleName"))) {
            //如果是RN页面，打开RN页面
            StartDataManager.instance.registerHandler(null);
            StartDataManager.instance.putData(self, "ACTION_JUMP_RN", intent.getExtras());
        }

    }

    /**
     * d names the JS host screen and its props: the JS page of the props' moduleName opens with
     * them.
     */
    @SuppressWarnings("unchecked")
    private void openPageLink(String param, SafeIntent intent, Activity self) {
        // Gson parses d into nested maps; only the props entry is read. For
        // d={"name":"x","props":{"moduleName":"hotel"}} the bundle is built from
        // {"moduleName":"hotel"}. Text that is not a JSON object makes Gson throw, and a missing
        // props passes null to toBundle.
        Map<String, Object> page = new Gson().fromJson(param, Map.class);
        StartDataManager.instance.putData(self, "ACTION_JUMP_RN", JPUSHReceiver.toBundle((Map<String, Object>) page.get("props")));
    }

    private void saveSsoBean(String param, SafeIntent intent, Activity self) {
        HTSSOBean htssoBean = new HTSSOBean();
        htssoBean.setCorpCode(param);
        // Lower-camel extra names are tried first and capitalized names used only when those are
        // empty, for both the key and the timestamp.
        htssoBean.setSecKey(intent.getStringExtra("secKey"));
        if (TextUtils.isEmpty(htssoBean.getSecKey())) {
            htssoBean.setSecKey(intent.getStringExtra("SecKey"));
        }
        htssoBean.setTimestamp(intent.getStringExtra("timestamp"));
        if (TextUtils.isEmpty(htssoBean.getTimestamp())) {
            htssoBean.setTimestamp(intent.getStringExtra("Timestamp"));
        }
        // Replaces any bean stored earlier under the same key.
        MyApplication.application.preferences.putObject("key_htssobean", htssoBean);
    }

    public void initPrivacy(Activity self, PrivacyCallback callback) {
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(self.getBaseContext()).inflate(R.layout.dialog_privacy_tip, null);
        // Width is four fifths of the screen in integer math, e.g. 1080 px gives 4320 / 5 = 864
        // px.
        Dialog dialog = DialogUtil.create(self, dialogView, 4 * DialogUtil.getDisplayMetrics(self).widthPixels / 5);
        dialog.setCancelable(false);
        privacyDialog = dialog;
        boolean haveRead = LoginLogic.getInstance().isPrivacyAccepted();
        dialogView.setVisibility(haveRead ? View.GONE : View.VISIBLE);
        // The callback must be a WelcomeCallback or this cast throws; the dialog stays created but
        // hidden and is never shown.
        if (haveRead) {
            AppLog.info("WelcomeDecorator", "initPrivacy haveRead");
            ((WelcomeCallback) callback).proceed();
            return;
        }

        // In a Chinese locale the localized app name is used, otherwise the fixed English name; it
        // fills both placeholders of the tip.
        String appName = LocaleHelper.isChinese(self) ? self.getString(R.string.app_name) : "iTravel";
        String dialogTip = self.getString(R.string.dialog_tip, appName, appName);
        // Each line of the tip goes to the child TextView at the same index; children beyond the
        // line count get empty text and extra lines are dropped. Every child must be a TextView.
        String[] tips = dialogTip.split("\n");
        LinearLayout dialogTipContent = dialogView.findViewById(R.id.dialog_tip_content);
        int count = dialogTipContent.getChildCount();

        PolicyLinkOpener linkOpener = new PolicyLinkOpener(self, 0);
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) dialogTipContent.getChildAt(i);
            String tip = i < tips.length ? tips[i] : "";
            SpannableString text;
            if (TextUtils.isEmpty(tip)) {
                text = new SpannableString("");
            } else {
                // The link color depends on the theme and colors both link texts.
                String linkColor = ThemeHelper.isCustomTheme(AppEnv.instance.context.getApplicationContext()) ? "#00BE9D" : "#007edf";
                text = new SpannableString(tip);
                String privacyText = LocaleHelper.isChinese(MyApplication.application) ? "《隐私政策》" : "Privacy Policy";
                // indexOf marks only the first occurrence. In "Read the Privacy Policy." the match
                // starts at 9 and the span covers 9 to 23, end exclusive.
                int startIndex = tip.indexOf(privacyText);
                if (startIndex >= 0) {
                    text.setSpan(new PrivacyPolicySpan(this, linkOpener, privacyText), startIndex, privacyText.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(new ForegroundColorSpan(Color.parseColor(linkColor)), startIndex, privacyText.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                String agreementText = LocaleHelper.isChinese(MyApplication.application) ? "《服务协议》" : "Service Agreement";
                startIndex = tip.indexOf(agreementText);
                if (startIndex >= 0) {
                    text.setSpan(new ServiceAgreementSpan(this, linkOpener, agreementText), startIndex, agreementText.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(new ForegroundColorSpan(Color.parseColor(linkColor)), startIndex, agreementText.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            textView.setText(text);
            // LinkMovementMethod is needed for the clickable spans to get taps; the transparent
            // highlight hides the pressed background.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        }
        // Custom themes restyle both buttons to match the alternate link color.
        if (ThemeHelper.isCustomTheme(AppEnv.instance.context.getApplicationContext())) {
            dialogView.findViewById(R.id.normal_dialog_btn).setBackgroundResource(R.drawable.bg_dialog_normal_btn_dark);
            ((TextView) dialogView.findViewById(R.id.special_dialog_btn)).setTextAppearance(self, R.style.RemindBTnTextStyle);
        }
        // The two buttons get different listeners: one built from this decorator and the activity,
        // the other from the dialog and the consent callback.
        dialogView.findViewById(R.id.special_dialog_btn).setOnClickListener(new PrivacyClickListener(this, self));
        dialogView.findViewById(R.id.normal_dialog_btn).setOnClickListener(new PrivacyClickListener(dialog, callback));
        dialog.show();
    }

    public boolean isHotelLiveConfirm(Intent intent) {
        Uri uri = intent.getData();
        // Only the path is compared, so any scheme or host matches; a trailing slash does not. It
        // also needs AppEnv to be ready.
        return uri != null && "/hotelLiveConfirm".equals(uri.getPath()) &&
                AppEnv.instance.isReady();
    }

    public boolean isApprovalDetail(Intent intent) {
        Uri uri = intent.getData();
        // Same test as isHotelLiveConfirm, for the approval detail path.
        return uri != null && "/tm/approvalDetail".equals(uri.getPath()) &&
                AppEnv.instance.isReady();
    }

    /**
     * Shared signature of the four handlers in actionHandlers; dispatchIntentActions calls it only
     * with a non-empty param.
     */
    @FunctionalInterface
    public interface ActionHandler {

        void handle(String param, SafeIntent intent, Activity self);

    }

    public interface ActionMarker {

    }

    /**
     * initPrivacy requires the actual callback to be a WelcomeCallback.
     */
    public interface PrivacyCallback {

    }

}
