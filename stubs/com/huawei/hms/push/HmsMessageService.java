// Stand-in for HMS Push Kit (com.huawei.hms:push, served only by Huawei's repository): the base of
// the app's messaging service, which the SDK starts with what it delivers.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * The SDK starts the service with the action "com.huawei.push.action.MESSAGING_EVENT"; the extra
 * EXTRA_MESSAGE_TYPE says what it carries: "new_token" (the token in EXTRA_TOKEN), "token_error"
 * (the reason in EXTRA_ERROR) or "received_message" (a data message, its JSON in
 * RemoteMessage.EXTRA_DATA).
 */
public class HmsMessageService extends Service {
    public static final String EXTRA_MESSAGE_TYPE = "message_type";
    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_ERROR = "error";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null || intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String type = extras.getString(EXTRA_MESSAGE_TYPE, "");
        switch (type) {
            case "new_token":
                onNewToken(extras.getString(EXTRA_TOKEN), extras);
                break;
            case "token_error":
                onTokenError(new Exception(extras.getString(EXTRA_ERROR)), extras);
                break;
            case "received_message":
                onMessageReceived(new RemoteMessage(extras));
                break;
            default:
                break;
        }
        return START_NOT_STICKY;
    }

    public void onNewToken(String token) {
    }

    public void onNewToken(String token, Bundle bundle) {
        onNewToken(token);
    }

    public void onTokenError(Exception exception) {
    }

    public void onTokenError(Exception exception, Bundle bundle) {
        onTokenError(exception);
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
