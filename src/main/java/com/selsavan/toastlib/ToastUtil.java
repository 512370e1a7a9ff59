/*
 * Shows custom toasts by adding a small view straight to an activity's window manager and removing
 * it later, next to a plain system toast variant. showToastImpl inflates the view, adds it, stores
 * view and manager in two sparse arrays under a fresh counter key, and posts a delayed message
 * whose what field is that key; the handler then removes the view and both entries. clearToast
 * removes entries early, and caught exceptions go to an optional static poster.
 */
package com.selsavan.toastlib;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import patch.ReflectUtil;

public class ToastUtil {

    /**
     * Created lazily on the first custom toast and bound to the main looper, since showToastImpl
     * only proceeds on the main thread.
     */
    private static ToastHandler toastHandler;
    /**
     * toasts and managers share keys: each shown toast stores its view and the manager it was
     * added to under the same counter value.
     */
    private static SparseArray<FrameLayout> toasts = new SparseArray<>();
    private static SparseArray<WindowManager> managers = new SparseArray<>();
    private static int counter = 1;

    private static class ToastHandler extends Handler {
        private ToastHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            FrameLayout toastLayout = toasts.get(message.what);
            WindowManager windowManager = managers.get(message.what);
            // When clearToast already removed the entry, both lookups are null and the delayed
            // message does nothing.
            if ((toastLayout != null) && (windowManager != null)) {
                try {
                    windowManager.removeView(toastLayout);
                } catch (Exception e) {
                    postException(e);
                }
                toasts.remove(message.what);
                managers.remove(message.what);
            }
        }
    }

    public static void showToast(Activity activity, String content) {
        ToastUtil.showToast(activity, content, 3);
    }

    public static void showNativeToast(Activity activity, String content) {
        if (activity == null)
            return;
        if (TextUtils.isEmpty(content))
            return;
        try {
            Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            postException(e);
        }
    }

    public static void showToast(Activity activity, String content, int duration) {
        try {
            showToastImpl(activity, content, duration);
        } catch (Exception e) {
            postException(e);
        }
    }

    private static void showToastImpl(Activity activity, String content, int duration) {
        // Calls from any other thread return silently without showing anything.
        if (Looper.getMainLooper() != Looper.myLooper())
            return;
        if (duration <= 0)
            return;

        WindowManager windowManager = (WindowManager) activity.getSystemService("window");
        if (windowManager == null)
            return;

        if (toastHandler == null)
            toastHandler = new ToastHandler(Looper.myLooper());

        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout resultFrameLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.toast_layout, frameLayout, false);
        TextView textView = resultFrameLayout.findViewById(R.id.toast);

        // Caps the text width at two thirds of the screen, e.g. 720 px on a 1080 px wide display.
        int maxWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.5);
        textView.setMaxWidth(maxWidth);
        textView.setText(content);

        // The -2 width and height are WRAP_CONTENT, so the window fits the inflated layout.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-2, -2, 2, 24, -3);
        layoutParams.gravity = Gravity.BOTTOM;
        // Places the toast 120 dp above the bottom edge in pixels, with 0.5 added before
        // truncation to round: density 3 gives 360.5, so y is 360.
        float bottom = 0.5f + 120 * Resources.getSystem().getDisplayMetrics().density;
        layoutParams.y = (int) (bottom);

        windowManager.addView(resultFrameLayout, layoutParams);
        // Incremented before use, so the first toast is stored under key 2 and each later toast
        // gets a new key.
        ++counter;
        toasts.put(counter, resultFrameLayout);
        managers.put(counter, windowManager);

        // Durations below 1000 are taken as seconds, others as milliseconds
        Message message = Message.obtain();
        message.what = counter;
        // Example: duration 3 is delayed 3000 ms, while duration 1500 stays 1500 ms.
        toastHandler.sendMessageDelayed(message, duration < 1000 ? (duration * 1000) : duration);
    }

    public static void clearToast(WindowManager windowManager) {
        // Walks from the last entry backwards and returns at the first entry whose manager is a
        // different instance, so only the trailing run of entries for the given manager is
        // removed; their delayed messages later find nothing.
        int index = -1 + managers.size();
        while (index >= 0) {
            int key = managers.keyAt(index);
            WindowManager manager = managers.get(key);

            if (manager != windowManager)
                return;

            managers.remove(key);

            FrameLayout frameLayout = toasts.get(key);
            if (frameLayout != null) {
                toasts.remove(key);
                try {
                    manager.removeView(frameLayout);
                } catch (Exception exception) {
                    postException(exception);
                }
            }
            --index;
        }
    }



    static private ExceptionPoster mExceptionPoster;

    public static void setExceptionPoster(ExceptionPoster poster) {
        mExceptionPoster = poster;
    }

    public static void postException(Throwable e) {
        ExceptionPoster poster = mExceptionPoster;
        if (poster != null && e != null) {
            poster.onException(e);
        }
    }

    /**
     * Returns null after posting the exception when the class cannot be found.
     */
    public static Class reflectClass(String className) {
        try {
            return ReflectUtil.reflectClass(className);
        } catch (ClassNotFoundException e) {
            postException(e);
        }
        return null;
    }

    @FunctionalInterface
    public static interface ExceptionPoster {
        void onException(Throwable throwable);
    }

}
