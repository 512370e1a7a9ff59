/*
 * Opens the service agreement through the given opener when its span of text is tapped; the
 * decorator and text passed to the constructor are not kept.
 */
package huawei.w3.selsavan.itravel.business.welcome;

import android.text.style.ClickableSpan;
import android.view.View;

import unnamed.PolicyLinkOpener;

/**
 * The service agreement link in the privacy dialog.
 */
public class ServiceAgreementSpan extends ClickableSpan {
    private final PolicyLinkOpener opener;

    public ServiceAgreementSpan(WelcomeDecorator decorator, PolicyLinkOpener opener, String text) {
        this.opener = opener;
    }

    @Override
    public void onClick(View widget) {
        opener.openServiceAgreement();
    }
}
