package infra.kit.social.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.selsavan.scbaseui.share.ShareUtils;

import unnamed.ShareContent;

/**
 * Shares a link through the app's share dialog (WeLink, WeChat, Moments, SMS, browser, copy).
 */
public final class ShareHelper {
    private ShareHelper() {
    }

    /**
     * The thumb goes to the share targets that show one (WeChat). The dialog needs neither extra
     * (what a target needs besides) nor newTask (a picker in a new task).
     */
    public static void share(Activity activity, String title, String desc, Bitmap thumb, String link,
                             Object extra, boolean newTask) {
        ShareContent content = new ShareContent();
        content.title = title;
        content.description = desc;
        content.url = link;
        content.thumb = thumb;
        ShareUtils.showShareDialog(activity, content);
    }
}
