package huawei.w3.selsavan.itravel.rn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import huawei.w3.selsavan.itravel.business.PushJump;
import huawei.w3.selsavan.itravel.business.assist.FlightDynamicQueryActivity;
import huawei.w3.selsavan.itravel.business.common.advertise.WebviewActivity;
import huawei.w3.selsavan.itravel.business.train.TrainActivity;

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

    /**
     * Opens the stored jump's page once the start is done: a JS module page by its module name,
     * the flight status query, a web page by its URL, or a query page by its type. Other jumps
     * stay stored for the pages that read them.
     */
    public void open(Activity activity) {
        if ("ACTION_JUMP_RN".equals(action) && data != null && data.getString("moduleName") != null) {
            TrainActivity.actionLaunch(activity, data);
            clearData(activity);
        } else if ("ACTION_JUMP_FLIGHT_DYNA".equals(action) && data != null) {
            FlightDynamicQueryActivity.openFromStart(activity, data);
            clearData(activity);
        } else if ("ACTION_JUMP_BD".equals(action) && data != null) {
            WebviewActivity.launch(activity, data, data.getString("EXTRA_BD_URL"));
            clearData(activity);
        } else if ("ACTION_JUMP_QUERY".equals(action) && data != null) {
            PushJump jump = new PushJump(data.getString("EXTION_QUERY_TYPE"));
            PushJump.JumpAction open = jump.jumpActions.get(jump.pushTarget);
            if (open != null) {
                open.open(activity);
            }
            clearData(activity);
        }
    }

    public void clearData(Context context) {
        action = null;
        data = null;
    }
}
