// Stand-in for the image picker library (lzy ImagePicker, a modified fork): the full-size picture viewer.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows pictures, given as local paths or http addresses, one under the other, with "n/total" of
 * the one asked for on top.
 */
public class ImagePreviewActivity extends Activity {

    public static final String EXTRA_PATHS = "extra_image_paths";

    /**
     * Opens the viewer on the picture at position.
     */
    public static void start(Activity activity, ArrayList<String> paths, int position) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_PATHS, paths);
        intent.putExtra("selected_image_position", position);
        activity.startActivity(intent);
    }

    protected ArrayList<String> paths;
    protected LinearLayout pictures;
    protected TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (paths == null) {
            paths = new ArrayList<>();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        root.addView(title);
        pictures = new LinearLayout(this);
        pictures.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pictures);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        addButtons(root);
        setContentView(root);
        showPictures(getIntent().getIntExtra("selected_image_position", 0));
    }

    /** Room below the pictures for the buttons of a subclass. */
    protected void addButtons(LinearLayout root) {
    }

    /**
     * The title count uses position, clamped to the last picture, but every picture is stacked in
     * one scrolling column; the library's preview pages through the pictures one at a time and
     * opens on the one at position.
     */
    protected void showPictures(int position) {
        pictures.removeAllViews();
        title.setText(paths.isEmpty() ? "0/0" : String.format(Locale.getDefault(), "%d/%d", Math.min(position, paths.size() - 1) + 1, paths.size()));
        for (String path : paths) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setContentDescription(path.substring(path.lastIndexOf('/') + 1));
            pictures.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            load(image, path);
        }
    }

    /**
     * Each picture gets its own thread with a plain file decode or HTTP download, with no caching
     * or downscaling, where the library hands loading to the image loader set on ImagePicker.
     */
    private static void load(final ImageView image, final String path) {
        new Thread(() -> {
            Bitmap bitmap;
            if (path.startsWith("http")) {
                bitmap = download(path);
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }
            if (bitmap != null) {
                new Handler(Looper.getMainLooper()).post(() -> image.setImageBitmap(bitmap));
            }
        }, "ImagePreview").start();
    }

    private static Bitmap download(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                byte[] data = bytes.toByteArray();
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
