/*
 * bind rebuilds the row from a list of file entities. It first collects every display url, so that
 * each click hands over the full list. It then sizes the cells from the view's fixed height, or
 * 80dp, and asks load to fill each one. load decodes a local path directly, reuses a cached
 * download, or downloads into the cache first. decode runs on its own thread, subsamples by powers
 * of two and posts the bitmap back to the main thread.
 */
package com.selsavan.scfblibrary.comp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selsavan.scfblibrary.R;
import com.selsavan.scnetwork.SCHttpChannel;
import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;
import com.selsavan.scnetwork.file.SCFileCallback;
import com.selsavan.scnetwork.file.SCFileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

/**
 * A row of square picture cells, as high as the view, 6dp apart. A picture shows its local file
 * when there is one, else its remote file, downloaded once into the cache. A click on a cell gives
 * its position and every picture's address; an editable row puts a delete button on each cell.
 */
public class SCFBCompPictures extends LinearLayout {

    /**
     * Cell side used when the layout params give no positive height, for example WRAP_CONTENT,
     * which is negative.
     */
    private static final int DEFAULT_CELL_DP = 80;

    public SCFBCompPictures(Context context) {
        super(context);
        // Every constructor sets horizontal orientation, so the cells sit side by side.
        setOrientation(HORIZONTAL);
    }

    public SCFBCompPictures(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public SCFBCompPictures(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows the pictures in list order, replacing what the row showed before.
     */
    public void bind(List<SCFileEntity> pictures, final SCFBDelegatePicture pictureDelegate,
                     final SCFBDelegateDelete deleteDelegate, boolean editable) {
        // Clears the old cells, so a rebind replaces the previous pictures instead of appending to
        // them.
        removeAllViews();
        // Filled completely before any cell is built, so every click listener shares the same list
        // of all pictures.
        final ArrayList<String> urls = new ArrayList<>(pictures.size());
        for (SCFileEntity picture : pictures) {
            urls.add(picture.displayUrl(false));
        }
        int gap = dp2px(6);
        int size = cellSize();
        for (int i = 0; i < pictures.size(); i++) {
            // Copied into finals so that the anonymous listeners can capture them.
            final int position = i;
            final SCFileEntity picture = pictures.get(i);
            FrameLayout cell = new FrameLayout(getContext());
            LayoutParams cellParams = new LayoutParams(size, size);
            // The gap goes on the left of every cell except the first; for example, three cells at
            // density 2 get margins of 0, 12 and 12 px.
            cellParams.leftMargin = i == 0 ? 0 : gap;
            cell.setLayoutParams(cellParams);

            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The 1-based position, i + 1, is the format argument of the label.
            image.setContentDescription(getContext().getString(R.string.scfb_picture, i + 1));
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pictureDelegate != null) {
                        pictureDelegate.onPictureClicked(position, urls);
                    }
                }
            });
            // Returns at once; the image may be filled later by a post from another thread.
            load(image, urls.get(i), size);

            if (editable) {
                ImageView delete = new ImageView(getContext());
                delete.setImageResource(R.drawable.scfb_ic_picture_delete);
                delete.setContentDescription(getContext().getString(R.string.scfb_delete));
                // A 20dp delete button in the top end corner; it lies above the image because it
                // is added after it.
                FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(dp2px(20), dp2px(20), Gravity.TOP | Gravity.END);
                cell.addView(delete, deleteParams);
                delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteDelegate != null) {
                            deleteDelegate.onDeleteClicked(picture);
                        }
                    }
                });
            }
            addView(cell);
        }
    }

    private int cellSize() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // The height counts only when it is positive; a height of 120px gives 120px squares, while
        // WRAP_CONTENT or 0 falls back to 80dp.
        return params != null && params.height > 0 ? params.height : dp2px(DEFAULT_CELL_DP);
    }

    /**
     * Decodes a local file off the main thread; a remote one is downloaded into the cache first.
     */
    private void load(final ImageView image, final String url, final int size) {
        // A null url leaves the cell empty.
        if (url == null) {
            return;
        }
        // Anything that does not start with "http" (which covers https) is taken as a local file
        // path.
        if (!url.startsWith("http")) {
            decode(image, url, size);
            return;
        }
        // The cache name is the url's hashCode as 8 hex digits plus its extension; for example,
        // hash 255 with ".jpg" gives "000000ff.jpg".
        final File cache = new File(new File(getContext().getCacheDir(), "scfb_pictures"),
                String.format(Locale.ROOT, "%08x%s", url.hashCode(), extension(url)));
        // length() is 0 for a missing file, so only a non-empty cached file skips the download.
        if (cache.length() > 0) {
            decode(image, cache.getPath(), size);
            return;
        }
        // Makes sure the cache folder exists before the download writes into it.
        cache.getParentFile().mkdirs();
        // The download carries the dispatcher's bearer token and the api-type header "service".
        Headers headers = new Headers.Builder()
                .add("Authorization", YBHttpDispatcher.INSTANCE.getBearerToken())
                .add("api-type", "service")
                .build();
        SCHttpChannel.sharedInstance().downloadFile(cache.getPath(), url, headers, new SCFileCallback() {
            @Override
            public void onProgress(String path, int percent) {
            }

            @Override
            public void onResult(String path, boolean success, String result) {
                // A failed download leaves the cell empty; on success the file is decoded from the
                // path the callback reports.
                if (success) {
                    decode(image, path, size);
                }
            }
        });
    }

    private void decode(final ImageView image, final String path, final int size) {
        // Each decode gets its own thread, so file reading and decoding stay off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // The first pass reads only the dimensions and allocates no pixels.
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bounds);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                // Doubles the sample size while the halved size would still cover the cell in both
                // directions. For a 1000x800 image and a 160px cell: 2 gives 500x400, 4 gives
                // 250x200, and 8 would give 125 < 160, so it stops at 4.
                while (bounds.outWidth / (options.inSampleSize * 2) >= size
                        && bounds.outHeight / (options.inSampleSize * 2) >= size) {
                    options.inSampleSize *= 2;
                }
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                // A null bitmap, from a missing or unreadable file, leaves the cell as it was.
                if (bitmap == null) {
                    return;
                }
                // Views may only be touched on the main thread, so the bitmap is posted there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                    }
                });
            }
        }, "SCFBCompPictures").start();
    }

    /**
     * Takes the extension from the "filename" query parameter when the url has a query that
     * contains one, otherwise from the part before '?'; for example, ".../photo.png?x=1" gives
     * ".png".
     */
    private static String extension(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            String name = android.net.Uri.parse(url).getQueryParameter("filename");
            path = name != null ? name : path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        // dot > slash keeps a dot in a folder name from counting; for example, "/v1.2/file" gives
        // "".
        return dot > slash ? path.substring(dot) : "";
    }

    private int dp2px(int dp) {
        // Rounds to the nearest pixel; for example, 6dp at density 2.75 is 16.5, which becomes 17.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
