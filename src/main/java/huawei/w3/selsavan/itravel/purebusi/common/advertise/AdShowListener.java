/*
 * Each showing is logged, then sent through HAUtils.reportClick under the event name
 * "nativead_show". The payload is built by HAUtils.zipToMap from the keys "adId" and "adInfo" and
 * from the ad's id and its toString.
 */
package huawei.w3.selsavan.itravel.purebusi.common.advertise;

import com.huawei.openalliance.ad.views.PPSNativeView;

import huawei.w3.selsavan.itravel.purebusi.piwik.HAUtils;

import unnamed.Logger;

/**
 * A native ad came on screen: the showing is reported to analytics with the ad.
 */
public class AdShowListener implements PPSNativeView.OnNativeAdShowListener {
    /**
     * Fixed per listener, so each listener reports a single ad.
     */
    private final NativeAdView.CustomNativeAd customNativeAd;

    public AdShowListener(NativeAdView.CustomNativeAd customNativeAd) {
        this.customNativeAd = customNativeAd;
    }

    @Override
    public void onAdShow() {
        Logger.log("NativeAdView", "onAdShow:" + customNativeAd);
        HAUtils.reportClick("nativead_show", HAUtils.zipToMap(new String[]{"adId", "adInfo"},
                new String[]{customNativeAd.adId, customNativeAd.toString()}));
    }
}
