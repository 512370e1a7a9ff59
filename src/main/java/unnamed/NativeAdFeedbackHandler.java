package unnamed;

import com.huawei.openalliance.ad.inter.listeners.AdFeedbackListener;

import huawei.w3.selsavan.itravel.purebusi.piwik.HAUtils;

/**
 * The user's feedback on a native ad: a dislike is reported to analytics.
 */
public class NativeAdFeedbackHandler implements AdFeedbackListener {
    @Override
    public void onAdLiked() {
        Logger.log("NativeAdView", "onAdLiked");
    }

    @Override
    public void onAdDisliked() {
        Logger.log("NativeAdView", "onAdDisliked");
        HAUtils.reportClick("nativead_dislike", null);
    }

    @Override
    public void onAdFeedbackShowFailed() {
        Logger.log("NativeAdView", "onAdFeedbackShowFailed");
    }
}
