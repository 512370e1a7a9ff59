// Stand-in for the Huawei Ads (PPS) SDK's native ad: what an ad the SDK gave carries.
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {
    /** The ad's landing page, opened when the ad is clicked. */
    String getIntentUri();

    List<ImageInfo> getImageInfos();

    String getSlotId();

    /** What the ad shows: 2 a picture, 3 a picture with text, ... */
    int getCreativeType();

    /** The reasons a user may give for not wanting the ad; empty when it takes no feedback. */
    List<FeedbackInfo> getFeedbackInfoList();
}
