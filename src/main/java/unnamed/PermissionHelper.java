/*
 * requestPermissions returns at once when every permission is held. Otherwise it shows a reason
 * dialog whose OK adds a view-less RequestFragment. The fragment asks the system in onStart and,
 * once answered, removes itself and calls the callback.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

/**
 * Runtime permissions with a reason. When one is missing, a dialog tells the user why; its OK
 * has the system ask, its cancel runs the caller's listener. The callback, if any, hears whether
 * all were granted.
 */
public final class PermissionHelper {
    /**
     * Tag of the view-less fragment added to the activity for each request.
     */
    private static final String FRAGMENT_TAG = "PermissionHelper";

    private PermissionHelper() {
    }

    public interface PermissionCallback {
        void onPermissionResult(boolean granted);
    }

    public static void requestPermissions(Activity activity, String[] permissions, String rationale,
                                          DialogInterface.OnClickListener cancelListener,
                                          PermissionCallback callback) {
        // Already granted: no dialog is shown and the callback hears true at once.
        if (allGranted(activity, permissions)) {
            if (callback != null) {
                callback.onPermissionResult(true);
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setNegativeButton(android.R.string.cancel, cancelListener)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The fragment carries the permissions and callback until the system answers.
                    RequestFragment fragment = new RequestFragment();
                    fragment.permissions = permissions;
                    fragment.callback = callback;
                    // commitAllowingStateLoss keeps the commit from throwing if the activity's
                    // state was already saved.
                    activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG)
                            .commitAllowingStateLoss();
                })
                .show();
    }

    /**
     * An empty permission array counts as all granted.
     */
    private static boolean allGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Has the system ask once it is added, hears the answer and leaves. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, 1);
                // Cleared after the first ask, so a later onStart when the screen returns does not
                // ask again.
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            // An empty result, as when the request is interrupted, counts as not granted. Any
            // single denial also makes it false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment leaves before the callback runs, so the callback may start a new
            // request.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                callback.onPermissionResult(granted);
            }
        }
    }
}
