package huawei.w3.selsavan.itravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a person would: starts an activity, reads what its screen and dialogs show,
 * clicks a view by its text and follows the activity that a click starts.
 */
public final class Screen {
    public Activity activity;

    public Screen(Activity activity) {
        this.activity = activity;
    }

    /** Starts the activity an intent names, through the app's own manifest and Application. */
    @SuppressWarnings("unchecked")
    public static Screen start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return new Screen(activity);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog on top, if one is showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts the screen shows, the top dialog's first. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.getContentDescription() != null && view.getContentDescription().length() > 0) {
            texts.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Clicks the view showing this text (the top dialog first) and runs what it posts. */
    public Screen click(String text) {
        Dialog dialog = dialog();
        View view = dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            view = find(activity.getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + texts());
        }
        tap(view);
        settle();
        return this;
    }

    /**
     * Lets the app work as a person waits: runs the main looper while a second and a half of
     * real time passes for the app's threads and the servers, advancing its clock by four
     * seconds, so that a splash or a delayed step comes due.
     */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(133, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The texts shown in a view, e.g. a dialog that another dialog has come over. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** Clicks the view showing this text within a view (not the top dialog) and runs what it posts. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + texts(root));
        }
        tap(view);
        settle();
    }

    /** Swipes a pager on the screen to its next page. */
    public Screen swipe() {
        androidx.viewpager2.widget.ViewPager2 pager = pager(activity.getWindow().getDecorView());
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        settle();
        return this;
    }

    private static androidx.viewpager2.widget.ViewPager2 pager(View view) {
        if (view instanceof androidx.viewpager2.widget.ViewPager2) {
            return (androidx.viewpager2.widget.ViewPager2) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                androidx.viewpager2.widget.ViewPager2 found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps a view as a person would: a label with no listener of its own inside a list or grid
     * cell reaches the list's item click for that cell; any other view gets its own click.
     */
    private static void tap(View view) {
        for (View cell = view; !view.hasOnClickListeners() && cell.getParent() instanceof View; cell = (View) cell.getParent()) {
            if (cell.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) cell.getParent();
                int position = list.getPositionForView(cell);
                list.performItemClick(cell, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || text.equals("[" + view.getContentDescription() + "]")) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The screen of the activity this one (or the one that replaced it on a recreate) started
     * last, or null when it started none.
     */
    public Screen next() {
        Intent intent = shadowOf(current()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : start(intent);
    }

    /** This screen's activity, or the one that replaced it on a recreate. */
    private Activity current() {
        if (activity.isDestroyed()) {
            for (Activity resumed : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                    .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED)) {
                if (resumed.getClass() == activity.getClass()) {
                    activity = resumed;
                }
            }
        }
        return activity;
    }

    /** Every screen the app asked for since it was last asked, in the order it asked. */
    public List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        for (Intent next = shadowOf(current()).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            intents.add(0, next);
        }
        return intents;
    }

    /** The app's own activity an intent opens, or null for another app's screen. */
    public static Intent own(Intent intent) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.pm.ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        return target == null || !app.getPackageName().equals(target.activityInfo.packageName) ? null
                : new Intent(intent).setClassName(app, target.activityInfo.name);
    }

    /**
     * The next screen, waiting up to the given real seconds for the app's threads and servers to
     * get it started; null when none started by then.
     */
    public Screen nextWithin(int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        Screen next = next();
        while (next == null && System.currentTimeMillis() < end) {
            settle();
            next = next();
        }
        return next;
    }

    /**
     * Taps a link inside a text (the top dialog first): the clickable span that covers the link
     * text, as a person's tap on it would reach it.
     */
    public Screen clickLink(String link) {
        Dialog dialog = dialog();
        android.text.style.ClickableSpan span = dialog == null ? null : link(dialog.getWindow().getDecorView(), link);
        if (span == null) {
            span = link(activity.getWindow().getDecorView(), link);
        }
        if (span == null) {
            throw new AssertionError("no link \"" + link + "\" in " + texts());
        }
        span.onClick(dialog == null ? activity.getWindow().getDecorView() : dialog.getWindow().getDecorView());
        settle();
        return this;
    }

    private static android.text.style.ClickableSpan link(View view, String link) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText() instanceof android.text.Spanned) {
            android.text.Spanned text = (android.text.Spanned) ((TextView) view).getText();
            int start = text.toString().indexOf(link);
            if (start >= 0) {
                android.text.style.ClickableSpan[] spans = text.getSpans(start, start + link.length(), android.text.style.ClickableSpan.class);
                if (spans.length > 0) {
                    return spans[0];
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.text.style.ClickableSpan found = link(group.getChildAt(i), link);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the screen shows, one line, after the extras it was started with. */
    public String describe() {
        android.os.Bundle extras = activity.getIntent().getExtras();
        return activity.getClass().getSimpleName() + (extras != null ? " " + text(extras) : "")
                + (activity.isFinishing() ? " (finished)" : "") + (dialog() != null ? " + dialog" : "") + ": " + texts();
    }

    private static String text(android.os.Bundle bundle) {
        java.util.Map<String, Object> values = new java.util.TreeMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            values.put(key, value instanceof android.os.Bundle ? text((android.os.Bundle) value) : value);
        }
        return values.toString();
    }
}
