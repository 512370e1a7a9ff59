package huawei.w3.selsavan.itravel.business.login;

import android.os.Bundle;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.base.BaseActivity;

/**
 * The native login page the start falls back to when the JS pages can't be used.
 */
public class LoginActivity extends BaseActivity {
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
    }

    @Override
    public void initListeners() {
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
