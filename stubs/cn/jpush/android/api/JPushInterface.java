// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush, an AAR with native parts): its entry point.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's names for a tapped notification and its extras. No push server is reached here: a
 * notification comes as the SDK's broadcast to the app's JPushMessageReceiver (see there).
 */
public final class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private JPushInterface() {
    }

    public static void init(Context context) {
        Log.i("JPushInterface", "init " + context.getPackageName());
    }
}
