/*
 * Holds the app's signed-in state and posts the steps of its start-up. Login data sits in two
 * stores: the tokens and RMM data in YBHttpDispatcher, which hasSession reads, and the login
 * response, privacy record and notice ids in MyApplication's preferences, which the member getters
 * read. saveLogin writes both stores, and logout clears both while carrying the privacy record and
 * auth flag over. Each of them ends by rebuilding the feedback module's setup from whatever login
 * is then stored. Start-up steps are posted as tasks: CHECK_VERSION first, then RN_WAIT once
 * RNService calls back.
 */
package huawei.w3.selsavan.itravel.purebusi.logic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selsavan.hthotel.api.base.CNPCFileApi;
import com.selsavan.hthotel.api.base.HTFileApi;
import com.selsavan.scfbbusiness.SCFBModule;
import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;

import huawei.w3.selsavan.itravel.BuildConfig;
import huawei.w3.selsavan.itravel.bean.appannouncement.NoticeRsp;
import huawei.w3.selsavan.itravel.bean.loginformobile.LoginForMobileResponseBean;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.http.EnvConfig;
import huawei.w3.selsavan.itravel.common.view.MyNotifyDialog;
import huawei.w3.selsavan.itravel.purebusi.common.AgreementRecord;
import huawei.w3.selsavan.itravel.rn.RNService;

import unnamed.AppBootstrap;
import unnamed.CommonUtils;
import unnamed.DispatchStepTask;
import unnamed.LogUtil;
import unnamed.ServerConfig;
import unnamed.TaskDispatcher;

public class LoginLogic {

    /**
     * Built eagerly when the class loads, which runs AppBootstrap.init; the constructor is public,
     * and any further instance runs it again.
     */
    public static final LoginLogic instance = new LoginLogic();

    public LoginLogic(){
        AppBootstrap.init();
    }

    public static synchronized LoginLogic getInstance() {
        return instance;
    }

    @FunctionalInterface
    public interface StepListener{
        void onStep(STEP step);
    }

    public enum STEP {
        STEP_NONE,
        STEP_CHECK_VERSION,
        STEP_RN_ERROR,
        STEP_RN_WAIT,
        STEP_RN_CONTINUE;
    }
    /**
     * Written directly by logout; the step posts in this class do not set it themselves.
     */
    public STEP currentStep = STEP.STEP_NONE;
    public StepListener stepListener;

    public void startInit() {
        dispatchStep(STEP.STEP_CHECK_VERSION);

        // Whatever status RNService reports, the callback posts STEP_RN_WAIT; the status is not
        // examined.
        RNService.getInstance().init(new RNService.RNServiceCallback() {
            @Override
            public void onResult(RNService.RNSTATUS status) {
                // rn初始化回调
                dispatchStep(STEP.STEP_RN_WAIT);
            }
        });
    }

    private void dispatchStep(STEP step) {
        // A step is not applied here but handed, together with this instance, to a
        // DispatchStepTask posted through TaskDispatcher with zero delay.
        TaskDispatcher.post("", new DispatchStepTask(this, step), 0L);
    }

    public void setStep(STEP step) {
        dispatchStep(step);
    }

    /**
     * A user is logged in while a session is held.
     */
    public static boolean isLoggedIn() {
        return instance.hasSession();
    }

    public String getCompanyId() {
        LoginForMobileResponseBean info = getLoginResponse();
        if(info == null)
            return "";
        return info.getCompID();
    }

    public synchronized LoginForMobileResponseBean getLoginResponse(){
        // Null when nothing is stored under this key, which the getters here treat as no login:
        // empty ids and false from isW3.
        LoginForMobileResponseBean rsp = MyApplication.app.preferences.getObject("selsavan_itravel_loginresp", LoginForMobileResponseBean.class);
        return rsp;
    }

    public void logout() {
        // Reset directly rather than posted, so the step is cleared before the wipe.
        LoginLogic.getInstance().currentStep = STEP.STEP_NONE;
        // keep the privacy record and the auth flag across the preference wipe
        String privacy = getPrivacyRecord();
        boolean hasRequestMainAuth = MyApplication.app.preferences.getBoolean("HasRequestMainAuth", false);
        // This wipes every key in the "selsavan.itravel" file. The privacy record and auth flag
        // must be read above, before this line, and written back below.
        MyApplication.app.preferences.context.getSharedPreferences("selsavan.itravel", Context.MODE_PRIVATE).edit().clear().apply();

        // The dispatcher keeps separate preferences, where saveLogin writes the RMM token and last
        // login parameter, so they are cleared here as well.
        YBHttpDispatcher.INSTANCE.clearPrefs();

        // A null record is replaced by a default AgreementRecord's JSON rather than stored as
        // null.
        savePrivacyRecord(privacy);
        MyApplication.app.preferences.putBoolean("HasRequestMainAuth", hasRequestMainAuth);
        // Server URLs are set again, then the feedback setup is rebuilt from whatever login
        // remains stored.
        LoginLogic.getInstance().configureServers();
        configureFeedback();
    }

    /**
     * Keeps the sign-in the JS login module hands over: the token pair, the RMM token and the
     * parameters it signed in with (for the RMM relogin), and the login answer.
     */
    public void saveLogin(String accessToken, String refreshToken, String rmmToken, String loginParam, LoginForMobileResponseBean loginResp) {
        YBHttpDispatcher.INSTANCE.saveTokens(accessToken, refreshToken);
        YBHttpDispatcher.INSTANCE.prefs.edit().putString("RMM_TOKEN", rmmToken).putString("LAST_LOGIN_PARAM", loginParam).apply();
        // Stored last so that configureFeedback, run next, configures the new member.
        MyApplication.app.preferences.putObject("selsavan_itravel_loginresp", loginResp);
        configureFeedback();
    }

    /** The feedback module serves the member whose login is stored, and nobody without one. */
    public void configureFeedback() {
        LoginForMobileResponseBean login = getLoginResponse();
        // The previous setup is cleared before either branch; without a login the module gets
        // empty ids and no VIP status.
        SCFBModule.sharedModule().clear();
        if (login != null) {
            // VIP only when getIsVIP is exactly "1"; other values or null give false.
            SCFBModule.sharedModule().config(login.getMemberID(), BuildConfig.APPLICATION_ID, "1".equals(login.getIsVIP()));
        } else {
            SCFBModule.sharedModule().config("", "", false);
        }
    }

    public String getMemberId() {
        LoginForMobileResponseBean info = getLoginResponse();
        if(info == null)
            return "";
        return info.getMemberID();
    }

    public boolean isW3() {
        LoginForMobileResponseBean info = getLoginResponse();
        return info != null && info.isW3();
    }

    public boolean hasSession() {
        YBHttpDispatcher httpDispatcher = YBHttpDispatcher.INSTANCE;
        // Both tokens must be non-empty; TextUtils.isEmpty counts null as empty, so a missing
        // token means no session.
        return !TextUtils.isEmpty(httpDispatcher.getToken()) && !TextUtils.isEmpty(httpDispatcher.getRefreshToken());
    }

    public boolean isPrivacyAccepted() {
        // Any non-empty stored record counts as accepted; its JSON is not parsed.
        return !TextUtils.isEmpty(LoginLogic.getInstance().getPrivacyRecord());
    }

    public String getPrivacyRecord() {
        return MyApplication.app.preferences.getString("PRIVACY_READ_STRUCT");
    }

    public void configureServers() {
        String node = EnvConfig.getServerUrl(MyApplication.app, CommonUtils.getEnvName(), "node");
        // For a node URL ending "/ihotel/v1", the base URL drops that suffix and the common URL
        // ends "/common/v1" instead; String.replace swaps every occurrence, not just the last.
        YBHttpDispatcher.INSTANCE.setBaseUrl(node.replace("/ihotel/v1", ""));

        MyApplication app = MyApplication.app;
        ServerConfig.getInstance().commonUrl = node.replace("/ihotel", "/common");

        HTFileApi.sharedInstance().setupContext(node.replace("/ihotel", "/common"));
        // CNPCFileApi gets its URL from EnvConfig directly rather than from the node URL.
        CNPCFileApi.sharedInstance().setupContext(EnvConfig.getFileServerUrl(app));
    }

    public void savePrivacyRecord(String json) {
        if(json == null) {
            json = new Gson().toJson(new AgreementRecord());
        }
        MyApplication.app.preferences.putString("PRIVACY_READ_STRUCT", json);
    }

    /**
     * The cached notice counts as read: showNotice skips it from now on.
     */
    public void setRead() {
        NoticeRsp.Data data = MyApplication.app.preferences.getCachedObject("NOTICE_STR_CACHE_001", NoticeRsp.Data.class);
        if (data != null) {
            // Stored as text because showNotice compares it with String.valueOf of the cached id.
            MyApplication.app.preferences.putString("NOTICE_STR_LAST_ID", String.valueOf(data.getId()));
        }
    }

    /**
     * Kept so showNotice returns early while this dialog is still up.
     */
    public MyNotifyDialog noticeDialog;
    public void showNotice(Activity activity) {
        if(noticeDialog != null && noticeDialog.dialog.isShowing())
            return;

        String message = "";
        String title = "";

        NoticeRsp.Data data = MyApplication.app.preferences.getCachedObject("NOTICE_STR_CACHE_001", NoticeRsp.Data.class);
        if(data != null) {
            String id = String.valueOf(data.getId());
            message = data.getContent();
            // A notice whose id matches the one setRead stored yields no message; showing does not
            // mark it read, so it reappears on each call until setRead runs.
            if(id.equals(MyApplication.app.preferences.getString("NOTICE_STR_LAST_ID"))) {
                message = "";
            }

        }

        if(!TextUtils.isEmpty(message)) {
            try {
                NoticeRsp.Data cacheData = MyApplication.app.preferences.getCachedObject("NOTICE_STR_CACHE_001", NoticeRsp.Data.class);
                if(cacheData != null) {
                    title = cacheData.getTitle();
                }

                noticeDialog = new MyNotifyDialog(activity, title, message);
                if(noticeDialog.dialog != null && !noticeDialog.dialog.isShowing()) {
                    noticeDialog.dialog.show();
                }
            } catch (Exception e) {
                // Failures building or showing the dialog are logged, not rethrown.
                LogUtil.logException(e);
            }
        }
    }
}
