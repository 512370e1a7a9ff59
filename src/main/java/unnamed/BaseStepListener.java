package unnamed;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.business.welcome.BaseWelcomeActivity;
import huawei.w3.selsavan.itravel.purebusi.common.CommonService;

/**
 * The welcome screen's privacy callback: once the gate is passed, the splash takes its view and
 * shows the stored advert (its end goes on to the login steps), and a fresh advert is fetched for
 * the next start. Before that the screen has no splash, so its stop and restart move nothing on.
 */
public class BaseStepListener extends WelcomeCallback {
    public final BaseWelcomeActivity activity;

    public BaseStepListener(BaseWelcomeActivity activity) {
        super(null);
        this.activity = activity;
    }

    @Override
    public void proceed() {
        huawei.w3.selsavan.itravel.purebusi.logic.SettingLogic.sharedInstance().checkVersion();
        CommonService service = CommonService.getInstance();
        service.requestFlashAdvert();
        activity.splashView = activity.findViewById(R.id.splashView);
        activity.splashView.show(service.getFlashAdvert());
    }
}
