package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The announcement dialog: title, message and one button that closes it.
 */
public class NoticeDialog {
    public final AlertDialog dialog;

    public NoticeDialog(Activity activity, String title, String message) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
