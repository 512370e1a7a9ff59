package huawei.w3.selsavan.itravel.rn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import huawei.w3.selsavan.itravel.business.PushJump;
import huawei.w3.selsavan.itravel.business.assist.FlightDynamicQueryActivity;
import huawei.w3.selsavan.itravel.business.common.advertise.WebviewActivity;
import huawei.w3.selsavan.itravel.business.train.TrainActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps the one jump a start was asked for (a push, a deep link, a shortcut): its action and
 * data, until the start opens it.
 */
public class StartDataManager {
    public static final StartDataManager instance = new StartDataManager();

    /** The jumps that open() opens here; the others (hotel orders, approvals) are JS pages. */
    private static final List<String> NATIVE_ACTIONS = Arrays.asList("ACTION_JUMP_RN", "ACTION_JUMP_FLIGHT_DYNA",
            "ACTION_JUMP_BD", "ACTION_JUMP_QUERY");

    public String action;
    public Bundle data;

    /** Called with null before a start stores its jump: no handler takes a jump here. */
    public void registerHandler(Object handler) {
    }

    public void putData(Context context, String action, Bundle data) {
        this.action = action;
        this.data = data;
    }

    /**
     * Opens the stored jump's page once the start is done: a JS module page by its module name,
     * the flight status query, a web page by its URL, or a query page by its type. Other jumps
     * stay stored for handToJs.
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

    /**
     * Hands the stored jump that is a JS page to the JS: its action and data go into the props of
     * the JS login module, where the app's JS starts, as startAction and startData.
     */
    public void handToJs(Bundle props) {
        if (action != null && !NATIVE_ACTIONS.contains(action)) {
            props.putString("startAction", action);
            props.putBundle("startData", data);
            clearData(null);
        }
    }

    public void clearData(Context context) {
        action = null;
        data = null;
    }
}
