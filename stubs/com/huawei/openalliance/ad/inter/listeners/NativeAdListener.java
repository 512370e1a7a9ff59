// Stand-in for the Huawei Ads (PPS) SDK's listener of a native ad request.
package com.huawei.openalliance.ad.inter.listeners;

import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.List;
import java.util.Map;

public interface NativeAdListener {
    void onAdFailed(int errorCode);

    /** The ads given, by slot id. */
    void onAdsLoaded(Map<String, List<INativeAd>> ads);
}
