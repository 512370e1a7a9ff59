// Stand-in for AppGallery Connect App Linking: resolves the link from the activity's own intent
// data, with no link service behind it.
package com.huawei.agconnect.applinking;

import android.app.Activity;
import android.net.Uri;

import com.huawei.hmf.tasks.Task;

public final class AGConnectAppLinking {
    private static final AGConnectAppLinking INSTANCE = new AGConnectAppLinking();

    public static AGConnectAppLinking getInstance() {
        return INSTANCE;
    }

    public Task<ResolvedLinkData> getAppLinking(Activity activity) {
        Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
        return data == null ? new Task<>(null, new IllegalStateException("no link"))
                : new Task<>(new ResolvedLinkData(data), null);
    }
}
