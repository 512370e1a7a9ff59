package huawei.w3.selsavan.itravel.purebusi.common.advertise;

import com.facebook.react.bridge.Promise;
import com.google.gson.Gson;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The ads SDK's answer for the JS's slots: each ad is kept in NativeAdView.nativeAdCache under its
 * slot id, and the JS gets the list of them to show (CustomNativeAd items as JSON).
 */
public class NativeAdsListener implements NativeAdListener {
    private final Promise promise;

    public NativeAdsListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void onAdsLoaded(Map<String, List<INativeAd>> ads) {
        List<NativeAdView.CustomNativeAd> list = new ArrayList<>();
        for (List<INativeAd> slotAds : ads.values()) {
            for (INativeAd ad : slotAds) {
                NativeAdView.nativeAdCache.put(ad.getSlotId(), ad);
                NativeAdView.collectCustomAd(ad.getCreativeType(), ad, list);
            }
        }
        promise.resolve(new Gson().toJson(list));
    }

    @Override
    public void onAdFailed(int errorCode) {
        promise.reject(String.valueOf(errorCode), "no native ad");
    }
}
