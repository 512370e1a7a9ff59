package huawei.w3.selsavan.itravel.rn.component.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads a network image (an airline's icon) for a view of the trip map: fetched on a thread of
 * its own, answered on the main thread, dropped when the view cancels its loads (on destroy).
 */
final class TripIconLoader {
    private static final int TIMEOUT_MS = 10000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<View, List<Load>> LOADS = new WeakHashMap<>();

    interface Listener {
        void onLoaded(Drawable drawable);

        void onFailed();
    }

    private static final class Load {
        final Listener listener;
        volatile boolean cancelled;

        Load(Listener listener) {
            this.listener = listener;
        }
    }

    private TripIconLoader() {
    }

    static void load(View owner, String url, Listener listener) {
        Load load = new Load(listener);
        synchronized (LOADS) {
            LOADS.computeIfAbsent(owner, key -> new ArrayList<>()).add(load);
        }
        new Thread(() -> {
            Drawable drawable = fetch(owner, url);
            MAIN.post(() -> {
                synchronized (LOADS) {
                    List<Load> loads = LOADS.get(owner);
                    if (loads != null) {
                        loads.remove(load);
                    }
                }
                if (load.cancelled) {
                    return;
                }
                if (drawable != null) {
                    listener.onLoaded(drawable);
                } else {
                    listener.onFailed();
                }
            });
        }, "trip-icon").start();
    }

    /** The view's pending loads answer nobody. */
    static void cancel(View owner) {
        synchronized (LOADS) {
            List<Load> loads = LOADS.remove(owner);
            if (loads != null) {
                for (Load load : loads) {
                    load.cancelled = true;
                }
            }
        }
    }

    private static Drawable fetch(View owner, String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap == null ? null : new BitmapDrawable(owner.getResources(), bitmap);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
