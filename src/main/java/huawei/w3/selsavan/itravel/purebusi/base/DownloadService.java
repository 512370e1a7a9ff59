/*
 * Downloads named files on a three-thread pool and reports progress and outcome as EventBus
 * events. downloadFile runs under the instance lock. It skips names already in progress and
 * reports immediate success for files already present locally; otherwise it records the name and
 * queues a worker. The worker performs the HTTP GET, checks the status and, for .apk and .zip
 * URLs, the content type. It then streams the body into the file supplied by FileUtil, removes the
 * download suffix and posts the result. The name is cleared from the in-progress list after each
 * attempt, so a later call can retry.
 */
package huawei.w3.selsavan.itravel.purebusi.base;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;

import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.utils.FileUtil;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class DownloadService {

    private static final String TAG_FAIL = "Download Fail: ";

    private static final int THREAD_POOL_SIZE = 3;

    private static DownloadService instance;

    /**
     * Created together with the singleton in sharedInstance.
     */
    private ExecutorService threadPool;

    /**
     * Names currently being downloaded. Guarded by the instance lock shared by downloadFile and
     * removeDownload.
     */
    private List<String> downloadingFiles = new ArrayList<>();

    public synchronized static DownloadService sharedInstance() {
        if (instance == null) {
            instance = new DownloadService();
            instance.threadPool = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        }
        return instance;
    }

    /**
     * A duplicate request for a name in progress returns without posting any event. A non-empty
     * existing file posts success without touching the network.
     */
    public synchronized void downloadFile(String fileName, String downloadPath) {
        if (downloadingFiles.contains(fileName))
            return;
        if (FileUtil.getFileLengthByName(MyApplication.getContextObject(), fileName) > 0) {
            postResult(new DownloadResult(true, fileName));
        } else {
            downloadingFiles.add(fileName);
            // The name is added before queuing, so a second call arriving while the first is still
            // queued is already treated as a duplicate.
            threadPool.execute(() -> doDownload(downloadPath, fileName));
        }
    }

    private void doDownload(String downloadPath, String fileName) {
        try {
            Request.Builder builder = new Request.Builder().url(downloadPath);
            // Every URL except one ending in .apk is sent with a Bearer token from the dispatcher.
            if (!downloadPath.endsWith(".apk")) {
                builder.addHeader("Authorization", "Bearer " + YBHttpDispatcher.INSTANCE.getToken());
            }
            Request request = builder.build();
            // A new client is built for each download.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
            Response response = okHttpClient.newCall(request).execute();
            // Only status 200 counts as success. Any other code posts a failure with the code
            // logged.
            if (response.code() == 200) {
                handleDownloadOk(downloadPath, fileName, response);
            } else {
                postResult(new DownloadResult(false, fileName));
                Log.i(getClass().getName(), TAG_FAIL + fileName + ":" + response.code());
            }
            response.close();
            // Runs on both success and failure paths so the name does not stay blocked.
            removeDownload(fileName);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            postResult(new DownloadResult(false, fileName));
            Log.i(getClass().getName(), TAG_FAIL + fileName);
            removeDownload(fileName);
        }
    }

    private void handleDownloadOk(String downloadPath, String fileName, Response response) {
        // For .apk and .zip URLs the Content-Type must equal "application/octet-stream" or
        // "application/zip" exactly. A value with extra parameters, such as a charset, is treated
        // as a failure.
        if (downloadPath.endsWith(".apk") || downloadPath.endsWith(".zip")) {
            if ("application/octet-stream".equals(response.header("Content-Type")) ||
                    "application/zip".equals(response.header("Content-Type"))) {
                saveFile(response, fileName);
            } else {
                postResult(new DownloadResult(false, fileName));
                Log.i(getClass().getName(), TAG_FAIL + fileName + ":" + response.code());
            }
        } else {
            saveFile(response, fileName);
        }
    }

    private synchronized void removeDownload(String fileName) {
        downloadingFiles.remove(fileName);
    }

    private void saveFile(Response response, String fileName) {
        if (response.code() != 200) {
            postResult(new DownloadResult(false, fileName));
            return;
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            postResult(new DownloadResult(false, fileName));
            return;
        }
        // Progress is multiplied before dividing to keep integer precision. For example, with 8192
        // total bytes, 4096 bytes read gives 4096*100/8192 = 50.
        long totalCount = responseBody.contentLength();
        long currentCount = 0;
        InputStream is = responseBody.byteStream();
        File file = FileUtil.getDownloadFileByName(MyApplication.getContextObject(), fileName);
        // A null target file from FileUtil posts a failure and nothing is written.
        if (file == null) {
            postResult(new DownloadResult(false, fileName));
            return;
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            byte[] buf = new byte[4096];
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                currentCount += len;
                int progress = (int) (currentCount * 100 / totalCount);
                Log.i(getClass().getName(), "Download " + fileName + ":" + progress);
                // One progress event is posted per chunk read, up to 4096 bytes each, from the
                // worker thread.
                postProgress(new DownloadProgress(progress, fileName));
            }
            is.close();
            fos.flush();
            // The download suffix is removed through FileUtil only after the whole body has been
            // written and flushed.
            FileUtil.removeDownloadSuffix(MyApplication.getContextObject(), fileName);
            postResult(new DownloadResult(true, fileName));
            Log.i(getClass().getName(), "Download Success:" + fileName);
        } catch (IOException e) {
            CrashReport.postCatchedException(e);
            postResult(new DownloadResult(false, fileName));
        }
    }

    private void postProgress(DownloadProgress progress) {
        // Events are posted only when at least one subscriber is registered for the event type;
        // otherwise they are dropped.
        if (EventBus.getDefault().hasSubscriberForEvent(DownloadProgress.class))
            EventBus.getDefault().post(progress);
    }

    private void postResult(DownloadResult result) {
        if (EventBus.getDefault().hasSubscriberForEvent(DownloadResult.class))
            EventBus.getDefault().post(result);
    }

    /**
     * Event carrying a whole-number percentage for one file name.
     */
    public static class DownloadProgress {
        public int progress;
        public String fileName;

        DownloadProgress(int progress, String fileName) {
            this.progress = progress;
            this.fileName = fileName;
        }
    }

    /**
     * Final event for one file name. success is false for every failure branch and true for a
     * saved or already-present file.
     */
    public static class DownloadResult {
        public String fileName;
        public boolean success;

        DownloadResult(boolean success, String fileName) {
            this.success = success;
            this.fileName = fileName;
        }

    }
}
