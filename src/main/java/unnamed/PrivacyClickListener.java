package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import huawei.w3.selsavan.itravel.business.welcome.WelcomeDecorator;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;

/**
 * The privacy dialog's buttons. Agree (dialog and callback) saves the agreement record and goes
 * on; disagree (decorator and activity) closes the dialog and leaves the app.
 */
public class PrivacyClickListener implements View.OnClickListener {
    private Dialog dialog;
    private WelcomeDecorator.PrivacyCallback callback;
    private WelcomeDecorator decorator;
    private Activity activity;

    public PrivacyClickListener(Dialog dialog, WelcomeDecorator.PrivacyCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public PrivacyClickListener(WelcomeDecorator decorator, Activity activity) {
        this.decorator = decorator;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (decorator != null) {
            if (decorator.privacyDialog != null) {
                decorator.privacyDialog.dismiss();
            }
            activity.finishAffinity();
            return;
        }
        LoginLogic.getInstance().savePrivacyRecord(null);
        dialog.dismiss();
        ((WelcomeCallback) callback).proceed();
    }
}
