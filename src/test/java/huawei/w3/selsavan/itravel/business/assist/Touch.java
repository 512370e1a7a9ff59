package huawei.w3.selsavan.itravel.business.assist;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import huawei.w3.selsavan.itravel.Screen;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * What Screen does not: a finger's tap (the touch goes to the view under it and its clickable
 * parents, as a calendar day's does), a drag, and the texts of every window, toasts included,
 * read as soon as they appear.
 */
public final class Touch {
    private Touch() {
    }

    /** Taps the middle of the view showing this text, on the top dialog or else the screen. */
    public static void tap(Screen screen, String text) {
        View root = root(screen);
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + screen.texts());
        }
        int[] at = centre(view);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        Screen.settle();
    }

    /** Drags a finger on the view by dy pixels (negative is up), in small moves. */
    public static void drag(View view, View root, int dy) {
        int[] at = centre(view);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, at[0], at[1] + dy * i / steps, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, at[0], at[1] + dy, 0));
        Screen.settle();
    }

    /** Clicks the view showing the text and waits, without moving the clock, until a window shows the expected text. */
    public static List<String> clickAndWaitFor(Screen screen, String text, String expected) {
        View view = find(root(screen), text);
        view.performClick();
        for (int i = 0; i < 100 && !windowTexts().contains(expected); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return windowTexts();
    }

    /** The texts of all windows: screens, dialogs and toasts. */
    public static List<String> windowTexts() {
        List<String> texts = new ArrayList<>();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            collect(window, texts);
        }
        return texts;
    }

    private static View root(Screen screen) {
        Dialog dialog = Screen.dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : screen.activity.getWindow().getDecorView();
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
