// Stand-in for the HMS security SDK's SafeIntent: an Intent copy whose extras reads never throw.
package com.huawei.secure.android.common.intent;

import android.content.Intent;
import android.os.Bundle;

public class SafeIntent extends Intent {
    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public Bundle getExtras() {
        try {
            return super.getExtras();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
