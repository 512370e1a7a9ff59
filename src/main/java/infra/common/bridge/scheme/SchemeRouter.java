package infra.common.bridge.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens a link of the app's own scheme in the app: the screen whose intent filter takes the link
 * is started with the extras.
 */
public final class SchemeRouter {
    private SchemeRouter() {
    }

    /**
     * A new task is used when asked for, and always from a context that is no activity (a
     * receiver, a service).
     */
    public static void open(Context context, String uri, Bundle extras, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
