/*
 * Turns a push payload bundle into a pending navigation request, stored through StartDataManager
 * under an action key with an extras bundle. A non-empty "eventtype" takes priority, and
 * "messageType" is read only when eventtype is missing or empty. Unknown values of either are
 * ignored. Each branch copies the fields it needs into a new Bundle, and the order and
 * travel-number branches store nothing when that id is empty.
 */
package huawei.w3.selsavan.itravel.hwpush;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import huawei.w3.selsavan.itravel.common.utils.Tools;
import huawei.w3.selsavan.itravel.rn.StartDataManager;

public class HWPushMessageHandler {
    public void handleMessage(Context context, Bundle message) {
        // Without a context or a payload there is nothing to route.
        if (context == null || message == null) {
            return;
        }
        String eventType = message.getString("eventtype");
        String messageType = message.getString("messageType");
        // When both keys are present, only eventtype is handled: eventtype "1-02" with messageType
        // "approve_notify" opens order info.
        if (!TextUtils.isEmpty(eventType)) {
            handleEventType(context, eventType, message);
        } else if (!TextUtils.isEmpty(messageType)) {
            handleMessageType(context, messageType, message);
        }
    }

    /**
     * The confirm-leave and order-info requests share the extra key HOTEL_EXTRA_ID and differ only
     * in their action key.
     */
    private void hotelFeedback(Context context, String  orderId) {
        if (!Tools.isEmpty(orderId)) {
            Bundle data = new Bundle();
            data.putString("HOTEL_EXTRA_ID", orderId);
            StartDataManager.instance.putData(context, "HOTEL_CONFIRM_LEAVE", data);
        }
    }
    private void orderDetail(Context context, String  orderId) {
        if (!Tools.isEmpty(orderId)) {
            Bundle data = new Bundle();
            data.putString("HOTEL_EXTRA_ID", orderId);
            StartDataManager.instance.putData(context, "HOTEL_ORDER_INFO", data);
        }
    }
    /**
     * The international counterpart reads "interorderid" and stores it under EXTRA_ORDERID.
     */
    private void iHotelFeedback(Context context, String  interOrderId) {
        if (!Tools.isEmpty(interOrderId)) {
            Bundle data = new Bundle();
            data.putString("EXTRA_ORDERID", interOrderId);
            StartDataManager.instance.putData(context, "IHOTEL_CONFIRM_LEAVE", data);
        }
    }

    private void handleEventType(Context context, String eventType, Bundle message) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        switch (eventType) {
            case "1-01":
                // The cast throws ClassCastException if the payload holds a non-String value under
                // this key.
                hotelFeedback(context, (String) message.get("orderid"));
                break;
            case "1-02":
                orderDetail(context, (String) message.get("orderid"));
                break;
            case "2-01":
                iHotelFeedback(context, (String) message.get("interorderid"));
                break;
            case "3-02":
                // Title and URL are stored without emptiness checks, and EXTRA_ACTION marks the
                // request as coming from "apppush".
                Bundle data = new Bundle();
                data.putString("EXTRA_BD_TITLE", (String) message.get("title"));
                data.putString("EXTRA_BD_URL", (String) message.get("openurl"));
                data.putString("EXTRA_ACTION", "apppush");
                StartDataManager.instance.putData(context, "ACTION_JUMP_BD", data);
                break;
            case "3-03":
                Bundle custom = new Bundle();
                // The "services" value becomes the query type as is, even when it is null.
                custom.putString("EXTION_QUERY_TYPE", (String) message.get("services"));
                StartDataManager.instance.putData(context, "ACTION_JUMP_QUERY", custom);
                break;
        }
    }

    private void handleMessageType(Context context, String messageType, Bundle message) {
        if (TextUtils.isEmpty(messageType)) return;
        switch (messageType) {
            case "approve_notify":
                // The approval list request needs no extras, so null is stored.
                StartDataManager.instance.putData(context, "ACTION_JUMP_CNPC_TM_LIST", null);
                break;
            case "approve_reject":
                // A rejection with an empty travelNo stores no request.
                String travelno = (String) message.get("travelNo");
                if (!TextUtils.isEmpty(travelno)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_CNPC_TRNO", travelno);
                    StartDataManager.instance.putData(context, "ACTION_JUMP_CNPC_TM_DETAIL", bundle);
                }
                break;
        }
    }
}
