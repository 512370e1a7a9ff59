// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush, an AAR with native parts): a notification.
package cn.jpush.android.api;

/**
 * A notification the SDK showed; its extras are the JSON object the sender attached, or null.
 */
public class NotificationMessage {
    public String notificationExtras;
}
