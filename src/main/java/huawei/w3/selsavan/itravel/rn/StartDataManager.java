package huawei.w3.selsavan.itravel.rn;

import android.content.Context;
import android.os.Bundle;

/**
 * Keeps the one jump a start was asked for (a push, a deep link, a shortcut): its action and
 * data, until the first screen after the start takes it, or hands it at once to a registered
 * handler.
 */
public class StartDataManager {
    public static final StartDataManager instance = new StartDataManager();

    /** Takes a jump as soon as it is put. */
    public interface Handler {
        void onData(Context context, String action, Bundle data);
    }

    public String action;
    public Bundle data;
    private Handler handler;

    public void registerHandler(Handler handler) {
        this.handler = handler;
    }

    public void putData(Context context, String action, Bundle data) {
        if (handler != null) {
            handler.onData(context, action, data);
            return;
        }
        this.action = action;
        this.data = data;
    }

    public void clearData(Context context) {
        action = null;
        data = null;
    }
}
