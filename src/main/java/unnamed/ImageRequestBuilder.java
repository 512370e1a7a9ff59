package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads a network image into an image view: fetched on a thread of its own, set on the main
 * thread; a failed load leaves the view as it was.
 */
public class ImageRequestBuilder {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private String url;

    public ImageRequestBuilder(Context context) {
        this.context = context;
    }

    public ImageRequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageView imageView) {
        String source = url;
        new Thread(() -> {
            Bitmap bitmap = fetch(source);
            if (bitmap != null) {
                MAIN.post(() -> imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap)));
            }
        }, "image-request").start();
    }

    private static Bitmap fetch(String url) {
        if (url == null) {
            return null;
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            try (InputStream in = response.body().byteStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.print("ImageRequestBuilder", "load failed: " + url);
            return null;
        }
    }
}
