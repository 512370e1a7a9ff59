// Stand-in for the Huawei Ads (PPS) SDK's listener of the user's feedback on an ad.
package com.huawei.openalliance.ad.inter.listeners;

public interface AdFeedbackListener {
    void onAdLiked();

    void onAdDisliked();

    void onAdFeedbackShowFailed();
}
