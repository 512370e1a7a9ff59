package infra.kit.social.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Shares a link: the title, the description and the link go to the app the user picks.
 */
public final class ShareHelper {
    private ShareHelper() {
    }

    /**
     * The thumb is for share targets that show one; extra is what a target needs besides, null
     * for none; newTask starts the picker in a new task.
     */
    public static void share(Activity activity, String title, String desc, Bitmap thumb, String link,
                             Object extra, boolean newTask) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TITLE, title);
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, desc + " " + link);
        Intent chooser = Intent.createChooser(send, title);
        if (newTask) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(chooser);
    }
}
