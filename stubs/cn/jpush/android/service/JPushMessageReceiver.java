// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush, an AAR with native parts): the base of the
// app's receiver, to which the SDK broadcasts what happens to its notifications.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

/**
 * The SDK's broadcast (action "cn.jpush.android.intent.RECEIVE_MESSAGE", the app's package as
 * its category) names its event in EXTRA_EVENT: for JPushInterface.ACTION_NOTIFICATION_OPENED,
 * a tap on a notification whose extras JSON is JPushInterface.EXTRA_EXTRA, it calls
 * onNotifyMessageOpened.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_EVENT = "cn.jpush.android.EVENT";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getStringExtra(EXTRA_EVENT))) {
            NotificationMessage message = new NotificationMessage();
            message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            onNotifyMessageOpened(context, message);
        }
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
