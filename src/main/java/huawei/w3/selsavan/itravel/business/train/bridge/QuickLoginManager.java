/*
 * Bridges a one-tap phone login service, reached through AuthnHelper, to React Native as the
 * module "RNQuickLoginManager". The constructor gets the shared helper and installs the login page
 * theme once, including a custom content view whose buttons report taps to JS as "uiCallback"
 * events carrying an action string. login and prefetchNumber each reload the app credentials
 * before calling the helper. Helper callbacks are turned into WritableMaps and either emitted
 * through RNTools on "quickLoginCallback" or handed to the JS callback.
 */
package huawei.w3.selsavan.itravel.business.train.bridge;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.view.AuthThemeConfig;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import huawei.w3.selsavan.itravel.R;
import unnamed.AppConfig;
import unnamed.LogUtil;
import unnamed.LoginConfig;
import unnamed.ServerConfig;
import unnamed.SizeDecorator;
import unnamed.StringUtil;

public class QuickLoginManager extends ReactContextBaseJavaModule {

    /**
     * Shared by the theme setup and every bridge method, so the theme set in the constructor
     * applies to each later login page.
     */
    public AuthnHelper helper;
    public SizeDecorator decorator = new SizeDecorator();

    /**
     * The theme is built here, before any JS call, so the custom view and its click listeners
     * exist for the module's whole lifetime.
     */
    public QuickLoginManager(ReactApplicationContext application) {
        super(application);
        this.helper = AuthnHelper.getInstance(application);
        setupTheme(application);
    }

    @NonNull
    @Override
    public String getName() {
        // JS looks the module up by this name.
        return "RNQuickLoginManager";
    }

    private String url(boolean isAgreement) {
        String url = ServerConfig.getBaseUrl() + "agreement";
        if (isAgreement) {
            url = StringUtil.concat(url, "?type=user_agreement&hideTitle=1");
        } else {
            url = StringUtil.concat(url, "?type=privacy&hideTitle=1");
        }
        return url;
    }

    /**
     * Filled by initApp before each helper call; an empty string if the config key is absent.
     */
    public String appId;
    public String appKey;

    private void initApp() {
        appId = AppConfig.getString(getReactApplicationContext(), "quickLoginAppId", "");
        // Underscores are stripped from the configured id, so "12_34" is sent as "1234".
        appId = appId.replaceAll("_", "");
        appKey = AppConfig.getString(getReactApplicationContext(), "quickLoginKey", "");
    }

    @ReactMethod
    public void login() {
        initApp();
        // The page-in listener is registered before loginAuth starts. Both it and the login result
        // emit on "quickLoginCallback": the page-in map holds only resultCode, while the login map
        // copies every key of the helper's JSON.
        helper.setPageInListener((resultCode, jsonObject) -> handlePageIn(resultCode, jsonObject));
        helper.loginAuth(appId, appKey, (resultCode, jsonObject) -> handleLoginResult(resultCode, jsonObject));
    }

    @ReactMethod
    public void closeAuthPage(boolean isFinished) {
        // The flag is not passed on; every call closes the auth page.
        helper.quitAuthActivity();
    }

    @ReactMethod
    public void prefetchNumber(final Callback callback) {
        initApp();
        // The JS callback receives at most one map per helper response.
        helper.getPhoneInfo(appId, appKey, (resultCode, jsonObject) -> handlePrefetch(callback, resultCode, jsonObject));
    }

    private void handlePageIn(String resultCode, JSONObject jsonObject) {
        pageInEmitter(resultCode);
    }

    private void handleLoginResult(int resultCode, JSONObject jsonObject) {
        loginEmitter(jsonObject);
    }

    private static void handlePrefetch(Callback callback, int resultCode, JSONObject jsonObject) {
        try {
            // The resultCode is read from the JSON, not from the int argument. If the key is
            // missing, the exception is logged and the callback is not invoked.
            String string = jsonObject.getString("resultCode");
            WritableMap map = new WritableNativeMap();
            map.putString("resultCode", string);
            callback.invoke(map);
        } catch (JSONException e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Takes a View so it can be used as a click listener through a method reference.
     */
    private static void handleLoginHw(View view) {
        WritableMap map = new WritableNativeMap();
        map.putString("action", "LoginHW");
        RNTools.emit("uiCallback", map);
    }

    private void loginEmitter(JSONObject jsonObject) {
        WritableMap map = new WritableNativeMap();
        Iterator<String> it = jsonObject.keys();
        // Each key is read as a string; a key that fails is logged and skipped, and the remaining
        // keys are still copied.
        do {
            String key = it.next();
            try {
                String str = jsonObject.getString(key);
                map.putString(key, str);
            } catch (JSONException e) {
                LogUtil.logException(e);
            }
        } while (it.hasNext());
        RNTools.emit("quickLoginCallback", map);
    }

    private void pageInEmitter(String resultCode) {
        WritableMap map = new WritableNativeMap();
        map.putString("resultCode", resultCode);
        RNTools.emit("quickLoginCallback", map);
    }

    /**
     * The numeric sizes and offsets go straight to the builder, while the custom view's margins
     * pass through decorator.scale first.
     */
    private void setupTheme(ReactApplicationContext application) {
        AuthThemeConfig.Builder builder = new AuthThemeConfig.Builder();
        builder.setStatusBar(Color.TRANSPARENT, false);
        builder.setFitsSystemWindows(false);

        builder.setNumberSize(24, true);    // 电话
        builder.setNumberColor(Color.BLACK);    // 电话号码颜色
        builder.setNumFieldOffsetY(202);

        builder.setLogBtnText(application.getString(R.string.quick_login_button), Color.WHITE, 17, false);
        builder.setLogBtnImgPath("login_btn_bg");
        builder.setLogBtn(291, 50);
        builder.setLogBtnOffsetY(250);

        builder.setCheckBoxImgPath("login_select", "login_unselect", 15, 15);

        builder.setPrivacyOffsetY_B(48);

        // Inflated with no parent, so the buttons' layout params are read and, if null, replaced
        // below.
        View view = LayoutInflater.from(application).inflate(R.layout.quick_login_content, null);
        ImageButton button = view.findViewById(R.id.btn_back);
        button.setOnClickListener(v -> {
            WritableMap map = new WritableNativeMap();
            map.putString("action", "Close");
            RNTools.emit("uiCallback", map);
        });
        // 按钮top
        FrameLayout.LayoutParams btnBackLayoutParams = (FrameLayout.LayoutParams) button.getLayoutParams();
        // Fallback wrap-content params let the margins be set even when the inflater supplied
        // none; the cast assumes FrameLayout params otherwise.
        if (btnBackLayoutParams == null) {
            btnBackLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        btnBackLayoutParams.topMargin = decorator.scale(50);
        btnBackLayoutParams.leftMargin = decorator.scale(21.0);
        button.setLayoutParams(btnBackLayoutParams);

        // 登录按钮top
        TextView textView = view.findViewById(R.id.login_button);
        FrameLayout.LayoutParams loginBtnLayoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        if (loginBtnLayoutParams == null) {
            loginBtnLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        loginBtnLayoutParams.topMargin = decorator.scale(310);
        textView.setLayoutParams(loginBtnLayoutParams);
        textView.setOnClickListener(v -> {
            WritableMap map = new WritableNativeMap();
            map.putString("action", "LoginMobile");
            RNTools.emit("uiCallback", map);
        });

        View uat_login_routine_medical_hw_layout = view.findViewById(R.id.uat_login_routine_medical_hw_layout);
        // The extra login entry is shown only when enabled; GONE removes its space from the
        // layout.
        if (LoginConfig.isHwLoginEnabled()) {
            uat_login_routine_medical_hw_layout.setVisibility(View.VISIBLE);
            View viewById = view.findViewById(R.id.uat_login_routine_medical_hw_right_now);
            viewById.setOnClickListener(QuickLoginManager::handleLoginHw);
        } else {
            uat_login_routine_medical_hw_layout.setVisibility(View.GONE);
        }

        builder.setCheckTipText(application.getString(R.string.quick_login_check_tip));
        builder.setPrivacyText(12, Color.GRAY, Color.BLACK, false, false);
        String rule = application.getString(R.string.quick_login_privacy_rule);
        // The privacy text is the rule resource followed by a fixed marker segment; the remaining
        // link slots are passed as null.
        builder.setPrivacyAlignment(rule + "$$运营商条款$$", null, null, null, null, null, null, null, null);

        builder.setAuthContentView(view);
        helper.setAuthThemeConfig(builder.build());
    }

}
