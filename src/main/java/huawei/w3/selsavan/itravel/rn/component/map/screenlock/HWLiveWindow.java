/*
 * Posts and cancels a live-window system notification for a ride order, driven by calls from React
 * Native. create checks notification permission, the stored push token and the device brand, then
 * createStrongTextCard packs feature and capsule data into a Bundle of notification.live.* extras.
 * Unless the same order was already shown, createNotification posts that Bundle with a tap intent
 * built from the order id. The single INSTANCE holds the push token, the NotificationManager from
 * the last post and the last shown order id, so cancel needs an earlier post in the same process
 * to have a manager.
 */
package huawei.w3.selsavan.itravel.rn.component.map.screenlock;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.base.MyApplication;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.DeviceUtil;
import unnamed.Logger;
import unnamed.NotificationHelper;
import unnamed.NotificationTracker;
import unnamed.NumberUtil;

/**
 * 灵动岛逻辑
 */
public enum HWLiveWindow {
    /**
     * Enum singleton: every caller shares the fields below.
     */
    INSTANCE;

    private static final String TAG = "HWLiveWindow";

    /**
     * Set only in createNotification, so it stays null until the first post and cancel then skips
     * the system cancel.
     */
    private NotificationManager notificationManager;
    /**
     * Written by saveToken; create treats a null or empty value as no token and resolves "-1".
     */
    public String pushToken;
    /**
     * Order id of the card last posted; needCreate uses it to skip repeats and cancel resets it to
     * null.
     */
    private AtomicReference<String> lastOrderId = new AtomicReference<>();


    /**
     * Posts only on API 26 (O) and later, where a channel must exist before notify; on older
     * versions nothing is shown.
     */
    private void createNotification(Context context, Bundle bundle, Card card) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // 通过资源id生成icon
        Icon icon = Icon.createWithResource(MyApplication.context, R.drawable.capsule_logo);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (sdkVersion >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationHelper.createChannel();
            notificationManager.createNotificationChannel(channel); //创建通道
            NotificationTracker.trackChannelCreated();
            Notification notification =
                    NotificationHelper.createBuilder(MyApplication.context) //创建builder
                            .setContentTitle(context.getString(R.string.live_car_calling_title))
                            .setContentText(context.getString(R.string.live_car_calling_content))
                            .addExtras(bundle) //设置扩展字段
                            .setSmallIcon(icon)
                            .setContentIntent(getDetailIntent(card))
                            .build();
            // cancel parses activityId the same way, so activityId is the key that links a post to
            // its cancel.
            int notificationId = NumberUtil.parseInt(card.activityId); //创建notification ID
            notificationManager.notify(notificationId, notification); //发送通知
        }
    }

    /**
     * 创建带颜色的文本
     *
     * @param resourceId ResId
     * @return 字符串
     */
    private String getColorSpanText(Context context, int resourceId) {
        String sendComplete = context.getString(resourceId);
        SpannableString spannableString = new SpannableString(sendComplete);
        spannableString.setSpan(new ForegroundColorSpan(MyApplication.context.getColor(com.selsavan.scbaseui.R.color.cSuccess)), 0, sendComplete.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString.toString();
    }

    /**
     * 跳转到指定页面
     *
     * @param card 指定数据
     * @return PendingIntent
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private PendingIntent getDetailIntent(Card card) {
        Intent detailIntent = new Intent(Intent.ACTION_VIEW);
        detailIntent.setData(Uri.parse(card.jumpUrl));
        // Request code is fixed at 100, but PendingIntent matching compares the intent data, so
        // cards with different order URLs get distinct intents and FLAG_UPDATE_CURRENT only
        // refreshes one with the same URL. FLAG_IMMUTABLE is required when targeting Android 12
        // and later.
        return PendingIntent.getActivity(MyApplication.context, 100, detailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }


    /**
     * 创建灵动岛的特征数据
     */
    private Bundle getStrongText(Context context, Card card) {
        Bundle featureData = new Bundle();

        // 横幅标题
        featureData.putString("notification.live.feature.titleText", context.getString(R.string.pick_up_point));
        // 横幅内容
        featureData.putString("notification.live.feature.contentText", card.departAddr);

        // 下划线颜色
        featureData.putInt("notification.live.feature.underlineColor", context.getResources().getColor(com.selsavan.scbaseui.R.color.cTransparent));
        // 描述图标，通过Icon资源生成
        Icon strongTextFeatureIcon = Icon.createWithResource(context, R.drawable.car_white_live);
        // Icon is Parcelable, so it goes into the Bundle directly.
        featureData.putParcelable("notification.live.feature.descPic", strongTextFeatureIcon);
        return featureData;
    }

    /**
     * Returns true and records the order id only when it differs from the last one. Example:
     * orders "A", "A", "B" give true, false, true; after cancel, "A" gives true again. Two null
     * ids compare equal, so a first card with no orderId returns false.
     */
    private boolean needCreate(Card card) {
        if (TextUtils.equals(lastOrderId.get(), card.orderId)) {
            return false;
        }
        lastOrderId.set(card.orderId);
        return true;
    }


    /**
     * Past the brand check, it always clears the recorded order id, so the same order can be shown
     * again even when no manager exists yet.
     */
    public void cancel(ReadableMap readableMap) {
        if (!isHuawei()) return;
        String activityId = readableMap.getString("activityId");

        if (notificationManager != null) {
            notificationManager.cancel(NumberUtil.parseInt(activityId));
        }

        lastOrderId.set(null);
    }

    /**
     * Resolves with a string code and never rejects: "-1" when notifications are disabled, the map
     * is null, or the token or brand check fails. It resolves "0" once createStrongTextCard has
     * run, even if needCreate then skipped the post.
     */
    public void create(ReadableMap readableMap, Promise promise) {
        boolean isNotificationEnabled = NotificationManagerCompat.from(MyApplication.appContext).areNotificationsEnabled();
        if (!isNotificationEnabled) {
            Logger.debug(TAG, "isNotificationEnabled false");
            promise.resolve("-1");//-1通知未开启
            return;
        }
        if (readableMap == null) {
            promise.resolve("-1");
            return;//-1参数错误
        }
        if (!TextUtils.isEmpty(pushToken) && isHuawei()) {
            createStrongTextCard(Card.parse(readableMap));
            promise.resolve("0");//0弹出灵动岛
            return;
        }
        promise.resolve("-1");//-1无推送令牌或设备不支持
    }

    /**
     * Builds the whole payload on every call, but it reaches the system only when needCreate
     * passes.
     */
    public void createStrongTextCard(Card card) {
        Context context = MyApplication.context;
        // 开始填充发送的数据，该Bundle用于承载发送的具体数据
        Bundle data = new Bundle();

        // 操作类型，0 = 创建卡片
        data.putInt("notification.live.operation", 0);
        // 事件类型
        data.putString("notification.live.event", "TAXI");
        // 模板类型
        data.putInt("notification.live.type", 4);
        // 特征数据
        Bundle featureBundle = getStrongText(context, card);
        data.putBundle("notification.live.feature", featureBundle);


        // 胶囊数据
        Bundle capsuleBundle = new Bundle();
        // 胶囊状态
        capsuleBundle.putInt("notification.live.capsuleStatus", 1);
        // 胶囊类型
        capsuleBundle.putInt("notification.live.capsuleType", 1);
        // 胶囊图标，通过资源id生成icon
        capsuleBundle.putParcelable("notification.live.capsuleIcon",
                Icon.createWithResource(context, R.drawable.capsule_logo));
        // 背景颜色
        capsuleBundle.putInt("notification.live.capsuleBgColor", Color.parseColor("#FF000000"));
        // 标题
        capsuleBundle.putString("notification.live.capsuleTitle", context.getString(R.string.live_car_calling_title));
        // 内容
        capsuleBundle.putString("notification.live.capsuleContent", context.getString(R.string.live_car_calling_content));
        data.putBundle("notification.live.capsule", capsuleBundle);

        // needCreate also records the order id, so it must run only once per card.
        if (needCreate(card)) {

            createNotification(context, data, card);
        }
    }

    public void saveToken(String pushToken) {
        this.pushToken = pushToken;
    }

    /** Live windows are a Huawei system feature: the device's brand is HUAWEI (any case). */
    private static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(DeviceUtil.getBrand());
    }

    /**
     * Card data copied from the React Native map; parse fills activityId, orderId and departAddr,
     * then derives jumpUrl.
     */
    public static class Card {
        public String activityId;
        public String orderId;
        public String departAddr;
        public String title;
        public String content;
        public String jumpUrl;

        public static Card parse(ReadableMap readableMap) {
            Card card = new Card();
            card.activityId = readableMap.getString("activityId");
            card.orderId = readableMap.getString("orderId");
            card.departAddr = readableMap.getString("departAddr");
            // jumpUrl is built from orderId, so this must come after orderId is set.
            card.jumpUrl = card.getJumpUrl(card.orderId);
            return card;
        }

        /**
         * Returns a deep link whose d parameter is the URL-encoded JSON {"name": activity class,
         * "props": {"moduleName":"car","initialRouteName":"orderDetail","orderId": id}}.
         * LinkedHashMap keeps that key order, and props can be filled after being put in map
         * because Gson serializes only at toJson. Example: orderId "42" puts "orderId":"42" last
         * in props before encoding.
         */
        public String getJumpUrl(String orderId) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("name", "huawei.w3.selsavan.itravel.business.train.TrainActivity_");
            Map<String, Object> props = new LinkedHashMap<>();
            map.put("props", props);
            props.put("moduleName", "car");
            props.put("initialRouteName", "orderDetail");
            props.put("orderId", orderId);
            String jsonStr = new Gson().toJson(map);
            return "openitravel://itravel.huawei.com?c=page&d=" + Uri.encode(jsonStr);
        }
    }

}
