// Stand-in for the Huawei Ads (PPS) SDK's feedback reason ("not interested", ...).
package com.huawei.openalliance.ad.inter.data;

public class FeedbackInfo {
    private final String label;

    public FeedbackInfo(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
