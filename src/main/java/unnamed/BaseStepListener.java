package unnamed;

import huawei.w3.selsavan.itravel.business.welcome.BaseWelcomeActivity;

/**
 * The welcome screen's privacy callback: once the gate is passed, the start goes on.
 */
public class BaseStepListener extends WelcomeCallback {
    public final BaseWelcomeActivity activity;

    public BaseStepListener(BaseWelcomeActivity activity) {
        super(null);
        this.activity = activity;
    }

    @Override
    public void proceed() {
        activity.jumpToLogin();
    }
}
