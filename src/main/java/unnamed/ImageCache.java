/*
 * Downloads a url with OkHttp on a fresh background thread and streams the body into a file under
 * the app's files. The file is deleted when the answer fails or reading throws. Callers get no
 * result or callback.
 */
package unnamed;

import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches images into the app's files, in the background: into the named cache folder, or the
 * files folder itself when no cache is named.
 */
public final class ImageCache {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ImageCache INSTANCE = new ImageCache();

    /**
     * One client shared by every load, so OkHttp can reuse its connections and threads across
     * downloads.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    public void load(String cacheName, String url, String fileName) {
        // For example, cache "ads" and file "a.png" give "ads/a.png"; a null cache gives "a.png".
        String name = cacheName == null ? fileName : cacheName + "/" + fileName;
        new Thread(() -> {
            File file = FileUtil.getFileByName(MyApplication.instance, name);
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // Deleting here means a refused download never leaves an earlier copy behind under
                // that name.
                if (!response.isSuccessful() || response.body() == null) {
                    file.delete();
                    return;
                }
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                file.delete();
                LogUtil.print("ImageCache", "load failed: " + url);
            }
        }).start();
    }
}
