package huawei.w3.selsavan.itravel.business.login;

import android.os.Bundle;
import android.widget.TextView;

import com.facebook.react.bridge.WritableMap;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.SCPhinex;
import huawei.w3.selsavan.itravel.business.train.TrainActivity;
import huawei.w3.selsavan.itravel.business.welcome.bean.HTSSOBean;
import huawei.w3.selsavan.itravel.common.base.BaseActivity;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;
import huawei.w3.selsavan.itravel.rn.RNService;
import huawei.w3.selsavan.itravel.rn.StartDataManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The native login page the start falls back to when the JS pages can't be used yet: it follows
 * the JS bundle update the start began and goes on once it ends; W3 sign-in gives the user and
 * cookie for the JS login module, which opens once a bundle can run.
 */
public class LoginActivity extends BaseActivity {
    public TextView statusText;
    /** The W3 user and cookie, held for the JS login module while no bundle can run. */
    public Bundle signedIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selsavan_itravel_login);
        setTitle(R.string.login_title);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        statusText = findViewById(R.id.loginStatus);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.loginW3).setOnClickListener(view -> SCPhinex.authW3(args -> runOnUiThread(() -> onW3Result((WritableMap) args[0]))));
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * A signed-in W3 user goes on to the JS login module with the user name and cookie once a
     * bundle can run (the start neither waits for an update nor failed to set one up); an error
     * stays on this page with its message.
     */
    public void onW3Result(WritableMap result) {
        if (!result.hasKey("data")) {
            statusText.setText(result.getString("error"));
            return;
        }
        signedIn = new Bundle();
        signedIn.putString("userName", result.getString("data"));
        signedIn.putString("cookie", result.getString("cookie"));
        LoginLogic.STEP step = LoginLogic.getInstance().currentStep;
        if (step != LoginLogic.STEP.STEP_RN_WAIT && step != LoginLogic.STEP.STEP_RN_ERROR) {
            openLoginModule();
        }
    }

    /**
     * The bundle update the start waits for: its progress text shows while it runs and a refusal
     * shows its message; once it ends, updated or not, the start goes on as STEP_RN_CONTINUE does.
     * A page already leaving lets it be.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onVersionUpdate(RNService.VersionUpdateEvent event) {
        if (isFinishing()) {
            return;
        }
        if (event.status == RNService.VersionUpdateEvent.STATUS.UPDATING
                || event.status == RNService.VersionUpdateEvent.STATUS.FORBIDDEN) {
            statusText.setText(event.desc);
        } else {
            EventBus.getDefault().removeStickyEvent(event);
            LoginLogic.getInstance().currentStep = LoginLogic.STEP.STEP_RN_CONTINUE;
            openLoginModule();
        }
    }

    /**
     * Opens the JS login module with the W3 user, else with the cached SSO bundle as the start
     * does, and then the start's jump.
     */
    private void openLoginModule() {
        Bundle props = signedIn;
        if (props == null) {
            HTSSOBean htssoBean = MyApplication.instance.cache.get(HTSSOBean.class, "key_htssobean");
            props = htssoBean != null ? htssoBean.bundle() : null;
        }
        TrainActivity.actionLaunch(this, TrainActivity.Module.loginModule(), "", props);
        StartDataManager.instance.open(this);
        finish();
    }

    @Override
    public boolean canFinish() {
        return true;
    }

    @Override
    public String getTrackPageName() {
        return "LoginViewController";
    }
}
