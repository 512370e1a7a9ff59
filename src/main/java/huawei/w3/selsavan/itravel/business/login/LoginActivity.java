package huawei.w3.selsavan.itravel.business.login;

import android.os.Bundle;
import android.widget.TextView;

import com.facebook.react.bridge.WritableMap;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.SCPhinex;
import huawei.w3.selsavan.itravel.business.train.TrainActivity;
import huawei.w3.selsavan.itravel.common.base.BaseActivity;
import huawei.w3.selsavan.itravel.lark.welink.Welink;

/**
 * The native login page the start falls back to when the JS pages can't be used yet: W3 sign-in,
 * whose user and cookie go on to the JS login module.
 */
public class LoginActivity extends BaseActivity {
    public TextView statusText;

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
        // WeLink answers through WLEntryActivity, which hands the result to the JS.
        findViewById(R.id.loginWelink).setOnClickListener(view -> Welink.auth(this));
    }

    /**
     * A signed-in W3 user goes on to the JS login module with the user name and cookie; an
     * error stays on this page with its message.
     */
    public void onW3Result(WritableMap result) {
        if (!result.hasKey("data")) {
            statusText.setText(result.getString("error"));
            return;
        }
        Bundle props = new Bundle();
        props.putString("userName", result.getString("data"));
        props.putString("cookie", result.getString("cookie"));
        TrainActivity.actionLaunch(this, TrainActivity.Module.loginModule(), "", props);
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
