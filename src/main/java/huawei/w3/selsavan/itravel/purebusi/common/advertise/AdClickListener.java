package huawei.w3.selsavan.itravel.purebusi.common.advertise;

import android.view.View;

import com.huawei.openalliance.ad.views.PPSNativeView;

import huawei.w3.selsavan.itravel.purebusi.piwik.HAUtils;

import unnamed.Logger;

/**
 * A native ad was clicked (the ads SDK opens its page): the click is reported to analytics with
 * the ad.
 */
public class AdClickListener implements PPSNativeView.OnNativeAdClickListener {
    private final NativeAdView.CustomNativeAd customNativeAd;

    public AdClickListener(NativeAdView.CustomNativeAd customNativeAd) {
        this.customNativeAd = customNativeAd;
    }

    @Override
    public void onClick(View view) {
        Logger.log("NativeAdView", "onAdClick:" + customNativeAd);
        HAUtils.reportClick("nativead_click", HAUtils.zipToMap(new String[]{"adId", "adInfo"},
                new String[]{customNativeAd.adId, customNativeAd.toString()}));
    }
}
