/*
 * Static helpers that share content through WeChat (a web page or an image), the WeLink app via an
 * intent, SMS, the browser or the clipboard, and that launch a WeChat mini program. Every WeChat
 * call goes through the static wxApi field, and launchMiniProgram, shareWebPage and
 * shareImageToWeChat dereference it without a null check, so it has to be set before they run.
 * showShareDialog and shareImage build a bottom menu from getShareIcons and getShareLabels, and
 * the menu hands back the label text of the chosen item, which is compared with string resources
 * to select a channel. The icon and label arrays are built in the same order, so index i of one
 * matches index i of the other.
 */
package com.selsavan.scbaseui.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.selsavan.scbaseui.R;
import com.selsavan.scbaseui.dialog.DialogUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.ShareConstants;
import unnamed.ShareContent;
import unnamed.ShareReporter;
import unnamed.ChannelUtil;
import unnamed.IntentUtils;
import unnamed.MessageUtils;

public class ShareUtils {

    /**
     * Declares no methods; when shareHandler is non-null the dialog callbacks cast it to
     * ShareReporter, so any object assigned there must implement ShareReporter or the cast throws
     * ClassCastException.
     */
    public interface ShareHandler {
    }

    /**
     * Also read by the WXPayEntryActivity classes, which skip handling the intent while this is
     * null.
     */
    public static IWXAPI wxApi;
    public static ShareHandler shareHandler;

    /**
     * 调用微信启动小程序
     *
     * @param params    启动参数
     */
    public static boolean launchMiniProgram(Map<String, String> params) {
        // path may be missing and is passed on as null; only userName and miniProgramType are
        // required.
        String path = params.get("path");
        String userName = params.get("userName");
        String miniProgramType = params.get("miniProgramType");

        // If either required value is null or empty, no request is sent and false is returned.
        if (!(TextUtils.isEmpty(userName) || TextUtils.isEmpty(miniProgramType))) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = path;
            // parseInt throws NumberFormatException for a non-numeric miniProgramType, and that
            // exception is not caught here.
            req.miniprogramType = Integer.parseInt(miniProgramType);
            return wxApi.sendReq(req);
        }
        return false;
    }

    /**
     * 分享链接对话框
     */
    public static void showShareDialog(final Activity activity, final ShareContent content) {
        // The dialog shows all channels because both arrays are built with appendSmsBrowser set to
        // true.
        DialogUtil.showBottomMenu(activity, new DialogUtil.BottomMenuDelegate() {
            @Override
            public void onMenuItemSelected(String text) {
                if (shareHandler != null) {
                    ShareReporter reporter = (ShareReporter) shareHandler;
                    String tag = ShareConstants.DEFAULT_TAG;
                }

                // Each branch compares the returned text with the localized string of a label
                // resource; text that matches none of them does nothing.
                if (activity.getString(R.string.selsavan_itravel_welink_share).equals(text)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TITLE, content.title);
                    intent.putExtra(Intent.EXTRA_SUBJECT, content.title);
                    // description and url are joined with no separator, so description "Trip " and
                    // url "x" give the text "Trip x".
                    intent.putExtra(Intent.EXTRA_TEXT, content.description + content.url);
                    // Restricting the intent to the WeLink package keeps any other app from
                    // receiving the share.
                    intent.setPackage("com.huawei.works");
                    IntentUtils.startActivitySafely(activity, intent, false);

                } else if (activity.getString(R.string.selsavan_itravel_wechat_friends).equals(text)) {
                    shareWebPage(activity, content, SendMessageToWX.Req.WXSceneSession);

                } else if (activity.getString(R.string.selsavan_itravel_wechat_moments).equals(text)) {
                    shareWebPage(activity, content, SendMessageToWX.Req.WXSceneTimeline);

                } else if (activity.getString(R.string.selsavan_itravel_share_sms).equals(text)) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("smsto:"));
                    intent.putExtra("sms_body", content.description + content.url);

                    // Unlike the WeLink branch, the result is checked here, and a false result
                    // shows the sms_error toast.
                    boolean result = IntentUtils.startActivitySafely(activity, intent, false);
                    if (!result) {
                        MessageUtils.showToast(activity, activity.getString(R.string.sms_error));
                    }
                } else if (activity.getString(R.string.selsavan_itravel_browser).equals(text)) {
                    ChannelUtil.openUrl(activity, content.url, null, false);

                } else if (activity.getString(R.string.selsavan_itravel_copy).equals(text)) {
                    AppUtils.copyText(activity, content.url);
                }
            }
        }, getShareIcons(activity, true), getShareLabels(activity, true),
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareHandler != null) {
                        ShareReporter reporter = (ShareReporter) shareHandler;
                        String tag = ShareConstants.DEFAULT_TAG;
                    }
                }
            }
        );
    }

    /**
     * The arrays from this method and getShareLabels are used together by the dialog, so an entry
     * added or moved here must be added or moved at the same index there.
     */
    public static int[] getShareIcons(Activity activity, boolean appendSmsBrowser) {
        // 分享出去的平台图标，顺序一定要与标题栏文字顺序一致。
        ArrayList<Integer> arrayList = new ArrayList<Integer>() {{
            add(R.drawable.share_wechatfriend);
            add(R.drawable.share_friendcircle);
        }};
        // With the flag set the list is friends, moments, SMS, browser, copy (five entries);
        // without it only the two WeChat entries remain.
        if (appendSmsBrowser) {
            arrayList.add(R.drawable.share_sms);
            arrayList.add(R.drawable.share_browser);
            arrayList.add(R.drawable.share_copy);
        }

        // 设置分享welink图标，顺序在首位
        boolean isInstalledWelink = false;
        // Any exception from the package lookup is logged and treated as WeLink not being
        // installed.
        try {
            isInstalledWelink = AppUtils.getPackageInfo(activity, "com.huawei.works") != null;
        } catch (Exception e) {
            MessageUtils.logException(e);
        }

        if (isInstalledWelink) {
            // Inserting at index 0 shifts every other entry up by one, for example WeChat friends
            // moves from index 0 to 1, and getShareLabels makes the same shift.
            arrayList.add(0, R.drawable.share_welink);
        }
        return toIntArray(arrayList);
    }

    /**
     * Builds the label resource IDs in the same order as getShareIcons, using the same flag and
     * the same WeLink check.
     */
    public static int[] getShareLabels(Activity activity, boolean appendSmsBrowser) {
        // 分享出去的平台标题，顺序一定要与图标顺序一致。
        ArrayList<Integer> arrayList = new ArrayList<Integer>() {{
            add(R.string.selsavan_itravel_wechat_friends);
            add(R.string.selsavan_itravel_wechat_moments);
        }};
        if (appendSmsBrowser) {
            arrayList.add(R.string.selsavan_itravel_share_sms);
            arrayList.add(R.string.selsavan_itravel_browser);
            arrayList.add(R.string.selsavan_itravel_copy);
        }

        // 设置分享welink标题，顺序在首位
        boolean isInstalledWelink = false;
        try {
            isInstalledWelink = AppUtils.getPackageInfo(activity, "com.huawei.works") != null;
        } catch (Exception e) {
            MessageUtils.logException(e);
        }

        if (isInstalledWelink) {
            arrayList.add(0, R.string.selsavan_itravel_welink_share);
        }
        return toIntArray(arrayList);
    }

    /**
     * Each Integer is unboxed, so a null element would throw NullPointerException; an empty list
     * gives an empty array.
     */
    public static int[] toIntArray(ArrayList<Integer> arrayList) {
        int[] result = new int[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            result[i] = arrayList.get(i);
        }
        return result;
    }

    /**
     * 分享网页
     */
    public static void shareWebPage(Activity activity, ShareContent content, int scene) {
        // Without WeChat installed, the share_error toast is shown and no request is sent.
        if (!wxApi.isWXAppInstalled()) {
            MessageUtils.showToast(activity, activity.getString(R.string.share_error));
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = content.url;
        WXMediaMessage webMessage = new WXMediaMessage(webpageObject);
        webMessage.title = content.title;
        webMessage.description = content.description;
        // The thumbnail is taken unchanged from content.thumb.
        webMessage.setThumbImage(content.thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds, as a string, tags this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = webMessage;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    /**
     * 分享图片对话框
     */
    public static void shareImage(final Activity activity,
                                  final String imagePath) {
        // Only WeLink and the two WeChat entries are offered, because the arrays are built with
        // appendSmsBrowser set to false.
        DialogUtil.showBottomMenu(activity, new DialogUtil.BottomMenuDelegate() {
            @Override
            public void onMenuItemSelected(String text) {
                if (activity.getString(R.string.selsavan_itravel_welink_share).equals(text)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    File file = new File(imagePath);
                    // The authority is the app package name plus ".fileprovider"; getUriForFile
                    // throws IllegalArgumentException when the file is not under a path configured
                    // for that provider.
                    intent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(activity, activity.getPackageName()
                            + ".fileprovider", file));

                    intent.setPackage("com.huawei.works");
                    IntentUtils.startActivitySafely(activity, intent, false);

                } else if (activity.getString(R.string.selsavan_itravel_wechat_friends).equals(text)) {
                    shareImageToWeChat(activity, imagePath, SendMessageToWX.Req.WXSceneSession);

                } else if (activity.getString(R.string.selsavan_itravel_wechat_moments).equals(text)) {
                    shareImageToWeChat(activity, imagePath, SendMessageToWX.Req.WXSceneTimeline);
                }
            }
        }, getShareIcons(activity, false), getShareLabels(activity, false),
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareHandler != null) {
                        ShareReporter reporter = (ShareReporter) shareHandler;
                        String tag = ShareConstants.DEFAULT_TAG;
                    }
                }
            }
        );
    }

    public static void shareImageToWeChat(Activity activity, String imagePath, int scene) {
        // Without WeChat installed, a toast is shown and the image is not read.
        if (!wxApi.isWXAppInstalled()) {
            MessageUtils.showToast(activity, activity.getString(R.string.share_error));
            return;
        }
        // decodeFile returns null for a missing or undecodable file, and the steps below need a
        // real bitmap, so nothing is shared then.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return;
        }
        WXImageObject imageObject = new WXImageObject(bitmap);

        WXMediaMessage wxMessage = new WXMediaMessage();
        wxMessage.mediaObject = imageObject;
        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 96, 96, true);
        // The full-size bitmap is recycled once the thumbnail exists, and it is not read again
        // after this line.
        bitmap.recycle();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        thumbBmp.recycle();

        byte[] result = baos.toByteArray();
        // The bytes were already copied out, so a failure while closing is only logged and the
        // share continues.
        try {
            baos.close();
        } catch (Exception e) {
            MessageUtils.logException(e);
        }
        wxMessage.thumbData = result;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // As with web pages, the transaction tag is the current time in milliseconds.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMessage;
        req.scene = scene;
        wxApi.sendReq(req);
    }
}
