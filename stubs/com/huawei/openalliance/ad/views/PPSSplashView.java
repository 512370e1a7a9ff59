// Stand-in for the Huawei Ads (PPS) splash view: it shows no third-party ad.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.widget.FrameLayout;

public class PPSSplashView extends FrameLayout {
    public PPSSplashView(Context context) {
        super(context);
    }

    public void destroyView() {
        removeAllViews();
    }
}
