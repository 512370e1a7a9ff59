// Stand-in for the Phoenix SDK's entry point: started with the app id, it has nothing to do here.
package com.huawei.cbg.phoenix;

import android.content.Context;

public final class PhX {
    private PhX() {
    }

    public static void init(Context context, String id) {
    }
}
