/*
 * Keeps the React Native bundle files under the app's files directory current and hands network
 * calls from the RN side to the HTTP dispatcher. On start, init() repairs an interrupted directory
 * swap or reinstalls the bundled asset, then asks the server whether a newer base or patch exists
 * and starts the download. The EventBus download handlers check the hash and install the result. A
 * base install unzips and renames into rn/rn_base, then copies it to rn/rn_patch; a patch install
 * merges text patches into a copy of rn_base and swaps that in as rn/rn_patch. A step marker kept
 * in shared preferences lets recovery() undo a half-done swap. setupContext must run before any
 * method that touches files or preferences.
 */
package huawei.w3.selsavan.itravel.rn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.core.util.Pair;

import com.facebook.react.bridge.Callback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.selsavan.scnetwork.HttpManager;
import com.selsavan.scnetwork.dispatch.YBBusinessRequest;
import com.selsavan.scnetwork.dispatch.YBBusinessResponse;
import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.http.EnvConfig.DebugEnv;
import huawei.w3.selsavan.itravel.common.utils.FileUtil;
import huawei.w3.selsavan.itravel.purebusi.base.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch;
import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch.Diff;
import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch.Operation;
import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch.Patch;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ConfigManager;
import unnamed.EnvUtil;
import unnamed.FileJsonUtil;
import unnamed.BuildUtil;
import unnamed.DeviceUtil;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.ThreadUtil;

public class RNService {

    /**
     * Paths relative to the files directory, each given the "rn/" prefix by preHandle, for example
     * "rn/rn_base". The _BAKE names hold the previous directory while a swap is in progress, so
     * the swap can be rolled back.
     */
    private static final String BASE_NAME;
    private static final String BASE_NAME_BAKE;
    public static final String PATCH_NAME;
    private static final String PATCH_NAME_BAKE;

    private static final String RN_CONFIG = "ht_rn_config";
    private static final String AUTH = "Authorization";
    /**
     * Values stored under "op_file_status" to mark how far a directory swap got. OP_BASE and
     * OP_PATCH are written before the live directory is moved aside. The _BAKE values are written
     * after it sits in the backup name and before the new directory is renamed into place. OP_NONE
     * means no swap is pending.
     */
    private static final int OP_NONE = 0;
    private static final int OP_BASE = 1;
    private static final int OP_BASE_BAKE = 2;
    private static final int OP_PATCH = 3;
    private static final int OP_PATCH_BAKE = 4;

    private static final String BASE_DIRECTORY = "rn";
    private static final String CHECK_VERSION = "/mobile-bff/service/app/query";
    /**
     * True only in debug builds running on one of three debug environments. It makes checkVersion
     * query the server, which debug builds otherwise skip.
     */
    public static boolean updateIdc = false;
    static {
        // && binds tighter than ||, so each line is its own debug-build-and-environment test.
        if (BuildUtil.isDebug() && DebugEnv.FALPHA.value() == EnvUtil.getEnv(MyApplication.instance)
                || BuildUtil.isDebug() && DebugEnv.FGAMMA.value() == EnvUtil.getEnv(MyApplication.instance)
                || BuildUtil.isDebug() && DebugEnv.HGAMMA.value() == EnvUtil.getEnv(MyApplication.instance)) {
            updateIdc = true;
        }
        // Runs after updateIdc is set. It builds the four directory names through preHandle,
        // because a static final field can only be assigned once and the value needs the helper.
        BASE_NAME = preHandle("rn_base");
        BASE_NAME_BAKE = preHandle("rn_base_bake");
        PATCH_NAME = preHandle("rn_patch");
        PATCH_NAME_BAKE = preHandle("rn_patch_bake");
    }

    /**
     * Null until setupContext is called. getContext() hands it out unchecked, so calling it
     * earlier makes preference and file access fail with a NullPointerException.
     */
    private Context context;

    /**
     * Used only by mergeFile, for diff text extraction, fuzzy location matching and diff-index
     * mapping.
     */
    private final DiffMatchPatch dmp = new DiffMatchPatch();

    @SuppressLint("StaticFieldLeak")
    private static RNService instance = null;

    /**
     * Busy flag that isOperateFile reports. It is changed only through updateFileOperateIndicator,
     * whose posted task does the assignment.
     */
    private boolean fileOperate = false;

    /**
     * Maps the request id from the RN side to the dispatcher's transaction number.
     * SparseIntArray.get returns 0 for a missing key.
     */
    private final SparseIntArray reqIds = new SparseIntArray();

    @FunctionalInterface
    public interface RNServiceCallback {
        void onResult(RNSTATUS status);
    }

    private static String preHandle(String in) {
        return BASE_DIRECTORY + File.separator + in;
    }

    /**
     * Always resolves into the patch directory, the one that is loaded. "common" gives
     * <files>/rn/rn_patch/common/common.android.jsbundle. Any other module repeats its name, so
     * "home" gives <files>/rn/rn_patch/home/home/index.android.jsbundle.
     */
    public String modulePath(String moduleName) {
        String suffix = File.separator + moduleName;
        if ("common".equals(moduleName)) {
            return getContext().getFilesDir().getAbsolutePath() + File.separator +
                    PATCH_NAME + suffix + "/common.android" + ".jsbundle";
        }
        return getContext().getFilesDir().getAbsolutePath() + File.separator +
                PATCH_NAME + suffix + suffix + "/index.android" + ".jsbundle";
    }

    /**
     * True when the app carries no RN version string, whether null or empty.
     */
    public boolean debugMode() {
        return TextUtils.isEmpty(MyApplication.getRnVersion());
    }

    private RNService() {
        EventBus.getDefault().register(this);
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still build only one instance and
     * register it with EventBus only once.
     */
    public static synchronized RNService getInstance() {
        if (instance == null) {
            instance = new RNService();
        }
        return instance;
    }

    public void setupContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Builds "rn/<version>.zip", for example "rn/2.1.0.zip". The same string is the download key
     * that the event handlers compare against, to tell base downloads from patch downloads.
     */
    private String downloadName(String moduleName) {
        return preHandle(moduleName + ".zip");
    }

    /**
     * The stored response outlives this call. The download event handlers read it back to learn
     * the expected file names and hashes, because the events carry only a file name.
     */
    private void cacheVersionInfo(RNVersionRsp rsp) {
        getContext().getSharedPreferences(RN_CONFIG, Context.MODE_PRIVATE).edit()
                .putString("rn_version_info", new Gson().toJson(rsp)).apply();
    }

    /**
     * Returns null when nothing was cached yet. Both event handlers then ignore the event.
     */
    private RNVersionRsp getCacheVersionInfo() {
        String json = getContext().getSharedPreferences(RN_CONFIG, Context.MODE_PRIVATE).getString("rn_version_info", "");
        if(!TextUtils.isEmpty(json)) {
            return (RNVersionRsp) FileJsonUtil.fromJson(json, RNVersionRsp.class);
        }
        return null;
    }

    /**
     * The default is returned when no base version has been saved yet. Callers pass the app's RN
     * version, so a fresh install counts as running the shipped bundle.
     */
    public String baseVersion(String defaultVersion) {
        return getContext().getSharedPreferences(RN_CONFIG, Context.MODE_PRIVATE).getString("base_version", defaultVersion);
    }

    /**
     * Falls back to the app's RN version when no patch has been installed.
     */
    public String patchVersion() {
        return getContext().getSharedPreferences(RN_CONFIG, Context.MODE_PRIVATE).getString("patch_version", MyApplication.getRnVersion());
    }

    /**
     * Also records the app's pack time. recovery() compares it with the running app's pack time to
     * notice that a newer APK, with a newer bundled rn.zip, has been installed.
     */
    private void saveBaseVersion(String base) {
        getContext().getSharedPreferences(RN_CONFIG, Context.MODE_PRIVATE).edit().putString("base_version", base).apply();
        getContext().getSharedPreferences(RN_CONFIG, Context.MODE_PRIVATE).edit().putString("base_version_pack_time", MyApplication.getPackTime()).apply();
    }

    private void savePatchVersion(String patch) {
        getContext().getSharedPreferences(RN_CONFIG, Context.MODE_PRIVATE).edit().putString("patch_version", patch).apply();
    }

    private void saveFileOp(int op) {
        getContext().getSharedPreferences(RN_CONFIG, Context.MODE_PRIVATE).edit().putInt("op_file_status", op).apply();
    }

    /**
     * Reads the step marker left by an earlier run. A missing key counts as OP_NONE.
     */
    private int getFileOp() {
        return getContext().getSharedPreferences(RN_CONFIG, Context.MODE_PRIVATE).getInt("op_file_status", OP_NONE);
    }

    /**
     * Empty when no base was ever installed, which makes recovery() run baseInit.
     */
    public String cacheBasePackTime() {
        return getContext().getSharedPreferences(RN_CONFIG, Context.MODE_PRIVATE).getString("base_version_pack_time", "");
    }

    /**
     * Creates rn/ if needed, drops any sticky event from an earlier update, then on a new thread
     * runs recovery and the version check. The callback therefore fires either on that worker
     * thread or in the dispatcher's response callback, never inside this call.
     */
    public void init(RNServiceCallback callback) {
        FileUtil.getDirectoryByName(getContext(), BASE_DIRECTORY);
        // A former update's last state is no news for this start.
        EventBus.getDefault().removeStickyEvent(VersionUpdateEvent.class);

        new Thread(() -> {
            // A failed reinstall leaves no usable bundle, so FORBIDDEN is reported and no update
            // is attempted.
            if (!recovery()) {
                callback.onResult(RNSTATUS.FORBIDDEN);
                return;
            }
            // The marker is cleared only after recovery succeeded, so a crash during recovery
            // makes the next start try again.
            saveFileOp(OP_NONE);
            checkVersion(callback);
        }).start();
    }

    /**
     * Debug builds outside the three listed environments skip the server and continue with the
     * installed bundle. Otherwise the request body is the JSON of RNVersionReq, built from the
     * ht_ver string resource and the current patch version, and the response is parsed into
     * RNVersionRsp. Only the response overload forwards a result. A failed response gives
     * CONTINUE, so the app starts on whatever is installed.
     */
    private void checkVersion(RNServiceCallback callback) {
        if (BuildUtil.isDebug() && !updateIdc) {
            callback.onResult(RNSTATUS.CONTINUE);
        } else {
            Context context = MyApplication.instance;
            List<Pair<String, String>> header = headers();
            // headers() returns a new list each time, so appending the device id here does not
            // affect other requests.
            header.add(new Pair<>("x-device-id", DeviceUtil.getDeviceId()));
            RNVersionReq req = new RNVersionReq(context.getString(R.string.ht_ver), patchVersion(), context);
            String baseUrl = EnvUtil.getUrl(context, "bundleDownload", ConfigManager.getInstance().getBaseUrl());
            HttpRequest params = new HttpRequest(baseUrl + CHECK_VERSION);
            params.body = new Gson().toJson(req);
            params.method = 2;
            params.headers = header;
            params.responseClass = RNVersionRsp.class;
            YBHttpDispatcher.INSTANCE.send(params, new HttpCallback() {
                @Override
                public void callback(String message) {

                }

                @Override
                public void callback(YBBusinessResponse response) {
                    if (response.success()) {
                        handleCheckVersionSuccess(response, callback);
                    } else {
                        callback.onResult(RNSTATUS.CONTINUE);
                    }
                }
            }, false, true);
        }
    }

    /**
     * FORBIDDEN: the bundle could not be installed. WAIT: a download has started and its outcome
     * arrives as a VersionUpdateEvent. CONTINUE: proceed with the installed bundle.
     */
    public enum RNSTATUS{
        FORBIDDEN,
        WAIT,
        CONTINUE
    }

    /**
     * The outcome of an update that follows a WAIT. desc holds display text for UPDATING, a short
     * code string for ERROR_CONTINUE and "" for SUCCESS. progress is set only for UPDATING. The
     * constructor is private, so postResult is the only place events are built.
     */
    public static class VersionUpdateEvent {

        public enum STATUS {
            UPDATING,
            FORBIDDEN,
            ERROR_CONTINUE,
            SUCCESS
        }

        public STATUS status;

        public String desc;
        public int progress;

        private VersionUpdateEvent(STATUS status, String desc, int progress) {
            this.status = status;
            this.desc = desc;
            this.progress = progress;
        }

        @Override
        public String toString() {
            return "VersionUpdateEvent{" +
                    "status=" + status +
                    ", desc='" + desc + '\'' +
                    ", progress=" + progress +
                    '}';
        }
    }

    /**
     * Each call replaces the previous sticky event of this class, so a late subscriber sees only
     * the newest state.
     */
    private void postResult(VersionUpdateEvent.STATUS status, String msg, int progress) {
        Logger.log("dev", "Patch Result:" + status);

        VersionUpdateEvent e = new VersionUpdateEvent(status, msg, progress);

        // Sticky: the login page that shows the update may open after it has begun or ended.
        EventBus.getDefault().postSticky(e);
    }

    /**
     * A base update takes priority. The installed base version is compared first, defaulting to
     * the app's RN version. A patch announced in the same response is fetched later by
     * doApplyBase. The response is cached before the download starts so the event handlers can
     * recognise it, and WAIT is reported before the download is requested.
     */
    private void handleCheckVersionSuccess(YBBusinessResponse response, RNServiceCallback callback) {
        RNVersionRsp result = (RNVersionRsp) response;
        if (result.baseUpdate(baseVersion(MyApplication.getRnVersion()))) {
            cacheVersionInfo(result);
            callback.onResult(RNSTATUS.WAIT);
            updateBase(result);
        } else if (result.patchUpdate(patchVersion())) {
            cacheVersionInfo(result);
            callback.onResult(RNSTATUS.WAIT);
            updatePatch(result);
        } else {
            callback.onResult(RNSTATUS.CONTINUE);
        }
    }

    /**
     * Only starts the download. Completion arrives later as a DownloadResult event for
     * "rn/<baseVersion>.zip".
     */
    private void updateBase(RNVersionRsp rsp) {
        Logger.log("dev", "Update Base");

        String base = rsp.getBaseVersion();

        DownloadService.sharedInstance().downloadFile(downloadName(base), rsp.getBaseUrl());
    }

    private void updatePatch(RNVersionRsp rsp) {
        Logger.log("dev", "Update Patch");

        String patch = rsp.getPatchVersion();

        DownloadService.sharedInstance().downloadFile(downloadName(patch), rsp.getPatchUrl());
    }

    /**
     * BACKGROUND mode makes EventBus deliver off the main thread. Events for files that match
     * neither expected zip name are ignored, so unrelated downloads through the same service
     * produce no update progress.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDownloadProgress(DownloadService.DownloadProgress event) {
        RNVersionRsp rsp = getCacheVersionInfo();
        if (rsp == null ||
                (!event.fileName.equals(downloadName(rsp.getBaseVersion())) &&
                    !event.fileName.equals(downloadName(rsp.getPatchVersion())))) {
            return;
        }

        postResult(VersionUpdateEvent.STATUS.UPDATING, getContext().getString(R.string.rn_updating), event.progress);
    }

    /**
     * Routes a finished download by name. A base zip is checked against getSha and a patch zip
     * against getPatchSha. A mismatch posts ERROR_CONTINUE with "10" or "11", and a failed
     * download posts "3". When base and patch versions are equal the names match both, and the
     * base branch wins because it is tested first.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDownloadResult(DownloadService.DownloadResult event) {
        RNVersionRsp rsp = getCacheVersionInfo();
        if (rsp == null) {
            return;
        }

        if (
                (!event.fileName.equals(downloadName(rsp.getBaseVersion()))) &&
                        (!event.fileName.equals(downloadName(rsp.getPatchVersion()))))
        {
            return;
        }

        if (event.success) {
            String name = event.fileName;
            if (name.equals(downloadName(rsp.getBaseVersion()))) {
                File temp = FileUtil.getFileByName(getContext(), name);
                if (!validateHash(temp, rsp.getSha())) {
                    postResult(VersionUpdateEvent.STATUS.ERROR_CONTINUE, "10", 0);
                } else {
                    applyBase(rsp);
                }
            } else if (name.equals(downloadName(rsp.getPatchVersion()))) {
                File temp = FileUtil.getFileByName(getContext(), name);
                if (!validateHash(temp, rsp.getPatchSha())) {
                    postResult(VersionUpdateEvent.STATUS.ERROR_CONTINUE, "11", 0);
                } else {
                    applyPatch(rsp);
                }
            }
        } else {
            postResult(VersionUpdateEvent.STATUS.ERROR_CONTINUE, "3", 0);
        }
    }

    /**
     * The comparison ignores case, so an upper-case and a lower-case hex digest of the same file
     * both pass.
     */
    private boolean validateHash(File file, String ref) {
        String hash = FileUtil.hashOf(file);

        return hash.equalsIgnoreCase(ref);
    }

    /**
     * The busy flag is requested before the worker starts, so the swap is never under way while
     * the flag is still scheduled as false.
     */
    private void applyBase(RNVersionRsp rsp) {
        updateFileOperateIndicator(true);
        new Thread(() -> doApplyBase(rsp)).start();
    }

    private void applyPatch(RNVersionRsp rsp) {
        updateFileOperateIndicator(true);
        new Thread(() -> doApplyPatch(rsp)).start();
    }

    /**
     * Full reset: deletes all of rn/ and unpacks the rn.zip asset into both rn_base and rn_patch,
     * so the two start identical. Both versions are reset to the app's RN version. It returns
     * false on an IOException or if either unzip fails, and the busy flag is cleared in finally on
     * every path.
     */
    private boolean baseInit() {
        boolean result = true;
        updateFileOperateIndicator(true);

        FileUtil.deleteDirectory(getContext(), BASE_DIRECTORY);
        FileUtil.getDirectoryByName(getContext(), BASE_DIRECTORY);

        try {
            {
                File base = FileUtil.getDirectoryByName(getContext(), BASE_NAME);

                // The asset is opened separately for each target because a stream can be read only
                // once.
                if (!FileUtil.unZip(getContext().getAssets().open("rn.zip"), base.getAbsolutePath())) {
                    Logger.log("dev","Unzip rn Error");
                    result = false;
                }
            }

            {
                File patch = FileUtil.getDirectoryByName(getContext(), PATCH_NAME);

                if (!FileUtil.unZip(getContext().getAssets().open("rn.zip"), patch.getAbsolutePath())) {
                    Logger.log("dev","Unzip rn Error 2");
                    result = false;
                }
            }

            saveBaseVersion(MyApplication.getRnVersion());
            savePatchVersion(MyApplication.getRnVersion());
        } catch (IOException e) {
            LogUtil.logException(e);
            return false;
        } finally {
            updateFileOperateIndicator(false);
        }

        return result;
    }

    /**
     * Order: unzip into rn/<base>, swap it in as rn_base, then rebuild rn_patch as a copy of the
     * new base. A patch built against the old base could not be merged onto the new one. Each
     * rename is bracketed by step markers for recovery().
     */
    private void doApplyBase(RNVersionRsp rsp) {
        {
            File base = FileUtil.getDirectoryByName(getContext(), preHandle(rsp.getBaseVersion()));
            File temp = FileUtil.getFileByName(getContext(), downloadName(rsp.getBaseVersion()));

            // 解压到rn/[base版本号]
            if (!FileUtil.unZip(temp, base.getAbsolutePath())) {
                Logger.log("dev","Unzip Base Error");
                postResult(VersionUpdateEvent.STATUS.ERROR_CONTINUE, "5", 0);
                updateFileOperateIndicator(false);
                // The downloaded zip is removed whether unzipping succeeds or fails, so the next
                // attempt downloads it afresh.
                FileUtil.deleteDirectory(getContext(), downloadName(rsp.getBaseVersion()));
                return;
            } else {
                Logger.log("dev","Unzip Base");
            }
            FileUtil.deleteDirectory(getContext(), downloadName(rsp.getBaseVersion()));

            {
                // If the process dies after this point but before OP_BASE_BAKE, recovery() cannot
                // tell whether rn_base was already moved, so it reinstalls from the asset.
                saveFileOp(OP_BASE);

                // 移走rn_base目录
                FileUtil.renameFileName(getContext(), BASE_NAME, BASE_NAME_BAKE);

                // From here the old base sits in rn_base_bake. On a crash recovery() deletes any
                // partial rn_base and renames the backup back.
                saveFileOp(OP_BASE_BAKE);

                // rn/[base版本号]覆盖到rn_base目录
                FileUtil.renameFileName(getContext(), preHandle(rsp.getBaseVersion()), BASE_NAME);
            }

            // The marker is cleared before the backup is deleted, so recovery never restores from
            // a half-deleted backup.
            saveFileOp(OP_NONE);

            FileUtil.deleteDirectory(getContext(), BASE_NAME_BAKE);

            // base版本替换
            saveBaseVersion(rsp.getBaseVersion());

            // Same two-step marking for the patch directory as for the base above.
            saveFileOp(OP_PATCH);

            FileUtil.renameFileName(getContext(), PATCH_NAME, PATCH_NAME_BAKE);

            saveFileOp(OP_PATCH_BAKE);
            // 拷贝base到patch目录
            if (!FileUtil.copyDirectory(
                    FileUtil.getDirectoryByName(getContext(), BASE_NAME),
                    FileUtil.getDirectoryByName(getContext(), PATCH_NAME))) {

                FileUtil.renameFileName(getContext(), PATCH_NAME_BAKE, PATCH_NAME);

                saveFileOp(OP_NONE);

                postResult(VersionUpdateEvent.STATUS.ERROR_CONTINUE, "6", 0);
                updateFileOperateIndicator(false);
                return;
            }

            saveFileOp(OP_NONE);

            FileUtil.deleteDirectory(getContext(), PATCH_NAME_BAKE);

            // patch版本替换
            savePatchVersion(rsp.getBaseVersion());

            // If the cached response also announces a newer patch, that download starts now and
            // SUCCESS comes from doApplyPatch later. The busy flag is cleared right after, while
            // the patch is still downloading.
            if (rsp.patchUpdate(patchVersion())) {
                updatePatch(rsp);
            } else {
                postResult(VersionUpdateEvent.STATUS.SUCCESS, "", 0);
            }

            updateFileOperateIndicator(false);
        }
    }

    /**
     * Installs a downloaded patch. It extracts the zip into rn/<patch>, merges it into a copy of
     * rn_base named rn/rn_base_<patch>, and swaps that copy in as rn_patch using the same step
     * markers as doApplyBase.
     */
    private void doApplyPatch(RNVersionRsp rsp) {
        {
            {
                Context context = getContext();

                String path = context.getFilesDir().getAbsolutePath();

                File rnDirectory = new File(String.format(Locale.getDefault(), "%s/%s", path, FileUtil.prehandleFileName(BASE_DIRECTORY)));

                if (rnDirectory.isDirectory()) {
                    File[] files = rnDirectory.listFiles();
                    if (files != null) {
                        // Deletes entries directly under rn/ whose name is one digit, a dot,
                        // digits, a dot and digits. "2.10.3" matches; "10.1.0" and "rn_base" do
                        // not. This clears version-named extraction folders from earlier runs,
                        // including one for the current patch version, before it is recreated.
                        for (File file : files) {
                            // 删除以版本号命名的目录
                            String filePath = file.getAbsolutePath();
                            boolean isVersionDir = false;
                            if (!TextUtils.isEmpty(filePath)) {
                                int nameStart = filePath.lastIndexOf("/");
                                if (nameStart != -1) {
                                    nameStart++;
                                    if (nameStart < filePath.length()) {
                                        isVersionDir = filePath.substring(nameStart).matches("^\\d\\.\\d+\\.\\d+$");
                                    }
                                }
                            }
                            if (isVersionDir) {
                                FileUtil.deleteFile(file);
                            }
                        }
                    }
                }
            }

            // getDirectoryByName is expected to create the folder the zip is unpacked into, as
            // baseInit relies on for rn_base.
            File patch = FileUtil.getDirectoryByName(getContext(), preHandle(rsp.getPatchVersion()));
            File temp = FileUtil.getFileByName(getContext(), downloadName(rsp.getPatchVersion()));

            // 解压到rn/[patch版本号]
            if (!FileUtil.unZip(temp, patch.getAbsolutePath())) {
                Logger.log("dev","Unzip Patch Error");
                postResult(VersionUpdateEvent.STATUS.ERROR_CONTINUE, "7", 0);
                updateFileOperateIndicator(false);
                FileUtil.deleteFileByName(getContext(), downloadName(rsp.getPatchVersion()));
                return;
            }

            FileUtil.deleteFileByName(getContext(), downloadName(rsp.getPatchVersion()));

            Logger.log("dev","Unzip Patch");

            // 拷贝rn_base到rn_base_[patch版本号]
            String tempBaseName = BASE_NAME + "_" + rsp.getPatchVersion();

            if (!FileUtil.copyDirectory
                    (FileUtil.getDirectoryByName(getContext(), BASE_NAME),
                    FileUtil.getDirectoryByName(getContext(), tempBaseName))) {
                Logger.log("dev","Copy Base Temp Error");
                postResult(VersionUpdateEvent.STATUS.ERROR_CONTINUE, "8", 0);
                updateFileOperateIndicator(false);
                return;
            }

            // The extracted tree is walked with its paths rewritten from "rn/<patch>" to
            // "rn/rn_base_<patch>". On failure the temporary copy and the extraction folder are
            // left in place, and the next patch install's version-name sweep removes the latter.
            if (!mergePatch(patch, preHandle(patch.getName()), tempBaseName)) {
                Logger.log("dev","Merge Error");
                postResult(VersionUpdateEvent.STATUS.ERROR_CONTINUE, "9", 0);
                updateFileOperateIndicator(false);
                return;
            }

            // Two-step marking as in doApplyBase. A crash after OP_PATCH_BAKE lets recovery() put
            // the previous rn_patch back.
            saveFileOp(OP_PATCH);
            FileUtil.renameFileName(getContext(), PATCH_NAME, PATCH_NAME_BAKE);

            saveFileOp(OP_PATCH_BAKE);
            // rn_base_[patch版本号]覆盖到rn_patch目录
            FileUtil.renameFileName(getContext(), tempBaseName, PATCH_NAME);

            saveFileOp(OP_NONE);

            FileUtil.deleteDirectory(getContext(), PATCH_NAME_BAKE);

            // patch版本替换
            savePatchVersion(rsp.getPatchVersion());

            Logger.log("dev","Replace Patch");
            postResult(VersionUpdateEvent.STATUS.SUCCESS, "", 0);
            updateFileOperateIndicator(false);
        }
    }

    /**
     * Lets other code ask whether bundle directories are being replaced. It reflects the last
     * value actually assigned by the posted task.
     */
    public boolean isOperateFile() {
        return this.fileOperate;
    }

    /**
     * The assignment runs inside a task posted through ThreadUtil with zero delay, not inside this
     * call. A read made right after the call may still see the old value.
     */
    private void updateFileOperateIndicator(boolean fileOperate) {
        ThreadUtil.postDelayed(() -> this.fileOperate = fileOperate, 0L);
    }

    /**
     * Merges every entry of one directory level and stops at the first failure. A null listing,
     * from a non-directory or an I/O error, counts as nothing to merge and succeeds.
     */
    private boolean mergePatch(File oldFile, String fromPrefix, String toPrefix) {
        File[] files = oldFile.listFiles();
        if (files == null){
            return true;
        }

        for (File file : files) {
            if (!mergeOnePatch(file, fromPrefix, toPrefix)) {
                return false;
            }
        }

        return true;
    }

    /**
     * String.replace rewrites every occurrence of fromPrefix in the absolute path. For example,
     * <files>/rn/2.1.3/home/a.jspatch becomes <files>/rn/rn_base_2.1.3/home/a.jspatch. A directory
     * already present in the target is merged entry by entry; a missing one is copied whole.
     */
    private boolean mergeOnePatch(File oldFile, String fromPrefix, String toPrefix) {
        String path = oldFile.getAbsolutePath().replace(fromPrefix, toPrefix);

        File newFile = new File(path);

        if (oldFile.isDirectory()) {
            if (newFile.exists()) {
                return mergePatch(oldFile, fromPrefix, toPrefix);
            }

            return FileUtil.copyDirectory(oldFile, newFile);
        }

        return mergeFile(oldFile, path, newFile);
    }

    /**
     * A ".jspatch" file holds text hunks that are applied to the ".jsbundle" of the same name in
     * the target. Any other file is copied over the target path. It returns false if either file
     * cannot be read or if any hunk fails to apply. In that case the bundle is left as it was.
     */
    private boolean mergeFile(File oldFile, String path, File newFile) {
        if (path.endsWith(".jspatch")) {
            byte[] patchContent = FileUtil.readFile(oldFile);
            if (patchContent == null) {
                return false;
            }

            File patchFullFile = new File(path.replace(".jspatch", ".jsbundle"));
            byte[] oldContent = FileUtil.readFile(patchFullFile);
            if (oldContent == null) {
                return false;
            }

            // 解析补丁文本
            LinkedList<Patch> patches = new LinkedList<>();
            // Decoded with the platform default charset, which is UTF-8 on Android. The result is
            // written back with getBytes, which uses the same charset.
            String patchText = new String(patchContent);
            if (patchText.length() != 0) {
                LinkedList<String> lines = new LinkedList<>(Arrays.asList(patchText.split("\n")));
                // Each hunk header has the form "@@ -a,b +c,d @@". A missing length means 1 and
                // the start drops by one to become zero-based; a length of "0" keeps the start as
                // written. "@@ -5,3 +5,4 @@" gives start1=4, length1=3, start2=4, length2=4, and
                // "@@ -7 +7 @@" gives start 6 with length 1.
                Pattern headerPattern = Pattern.compile("^@@ -(\\d+),?(\\d*) \\+(\\d+),?(\\d*) @@$");
                while (!lines.isEmpty()) {
                    Matcher matcher = headerPattern.matcher(lines.getFirst());
                    if (!matcher.matches()) {
                        // Malformed input throws IllegalArgumentException. Nothing in this class
                        // catches it, so it leaves mergeFile, mergePatch and doApplyPatch
                        // unhandled.
                        throw new IllegalArgumentException("Invalid patch string: " + lines.getFirst());
                    }
                    Patch patch = new Patch();
                    patches.add(patch);
                    patch.start1 = Integer.parseInt(matcher.group(1));
                    if (matcher.group(2).length() == 0) {
                        patch.start1--;
                        patch.length1 = 1;
                    } else if (matcher.group(2).equals("0")) {
                        patch.length1 = 0;
                    } else {
                        patch.start1--;
                        patch.length1 = Integer.parseInt(matcher.group(2));
                    }
                    patch.start2 = Integer.parseInt(matcher.group(3));
                    if (matcher.group(4).length() == 0) {
                        patch.start2--;
                        patch.length2 = 1;
                    } else if (matcher.group(4).equals("0")) {
                        patch.length2 = 0;
                    } else {
                        patch.start2--;
                        patch.length2 = Integer.parseInt(matcher.group(4));
                    }
                    lines.removeFirst();
                    LinkedList<Diff> patchDiffs = patch.diffs;
                    while (!lines.isEmpty()) {
                        char sign;
                        try {
                            // An empty line has no sign character and is skipped.
                            sign = lines.getFirst().charAt(0);
                        } catch (IndexOutOfBoundsException e) {
                            lines.removeFirst();
                            continue;
                        }
                        // Hunk lines are URL-encoded. A literal '+' is first turned into "%2B" so
                        // URLDecoder keeps it instead of reading it as a space. For example,
                        // "+a%20b+c" becomes INSERT "a b+c".
                        String line = lines.getFirst().substring(1).replace("+", "%2B");
                        try {
                            line = URLDecoder.decode(line, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            throw new Error("This system does not support UTF-8.", e);
                        } catch (IllegalArgumentException e) {
                            throw new IllegalArgumentException("Illegal escape in patch_fromText: " + line, e);
                        }
                        if (sign == '-') {
                            patchDiffs.add(new Diff(Operation.DELETE, line));
                        } else if (sign == '+') {
                            patchDiffs.add(new Diff(Operation.INSERT, line));
                        } else if (sign == ' ') {
                            patchDiffs.add(new Diff(Operation.EQUAL, line));
                        } else if (sign == '@') {
                            // 下一个补丁头
                            break;
                        } else {
                            throw new IllegalArgumentException("Invalid patch mode '" + sign + "' in: " + line);
                        }
                        lines.removeFirst();
                    }
                }
            }

            // 应用补丁
            String text = new String(oldContent);
            Object[] result;
            // With no hunks the original text is returned with an empty flag array, and the file
            // is later rewritten with identical content.
            if (!patches.isEmpty()) {
                // 复制补丁，避免修改原列表
                LinkedList<Patch> patchesCopy = new LinkedList<>();
                for (Patch patch : patches) {
                    Patch patchCopy = new Patch();
                    LinkedList<Diff> sourceDiffs = patch.diffs;
                    LinkedList<Diff> copyDiffs = patchCopy.diffs;
                    for (Diff diff : sourceDiffs) {
                        copyDiffs.add(new Diff(diff.operation, diff.text));
                    }
                    patchCopy.start1 = patch.start1;
                    patchCopy.start2 = patch.start2;
                    patchCopy.length1 = patch.length1;
                    patchCopy.length2 = patch.length2;
                    patchesCopy.add(patchCopy);
                }

                // 首尾添加4个字符的填充
                String padding = "";
                for (short x = 1; x <= 4; x++) {
                    padding += String.valueOf((char) x);
                }
                for (Patch patch : patchesCopy) {
                    patch.start1 += 4;
                    patch.start2 += 4;
                }
                Patch first = patchesCopy.getFirst();
                LinkedList<Diff> firstDiffs = first.diffs;
                // If the first hunk opens with an EQUAL shorter than 4, only the missing part of
                // the padding is prepended. For EQUAL "ab", extra is 2 and the text becomes the
                // characters with codes 3 and 4 followed by "ab", so the starts move back 2 and
                // the lengths grow by 2. Otherwise a full padding EQUAL is inserted and the starts
                // move back 4.
                if (!firstDiffs.isEmpty() && firstDiffs.getFirst().operation == Operation.EQUAL) {
                    if (4 > firstDiffs.getFirst().text.length()) {
                        Diff firstDiff = firstDiffs.getFirst();
                        int extra = 4 - firstDiff.text.length();
                        firstDiff.text = padding.substring(firstDiff.text.length()) + firstDiff.text;
                        first.start1 -= extra;
                        first.start2 -= extra;
                        first.length1 += extra;
                        first.length2 += extra;
                    }
                } else {
                    firstDiffs.addFirst(new Diff(Operation.EQUAL, padding));
                    first.start1 -= 4;
                    first.start2 -= 4;
                    first.length1 += 4;
                    first.length2 += 4;
                }
                Patch last = patchesCopy.getLast();
                LinkedList<Diff> lastDiffs = last.diffs;
                // Mirror of the first-hunk case at the end: the first `extra` padding characters
                // are appended. The start is unchanged because the context grows to the right.
                if (!lastDiffs.isEmpty() && lastDiffs.getLast().operation == Operation.EQUAL) {
                    if (4 > lastDiffs.getLast().text.length()) {
                        Diff lastDiff = lastDiffs.getLast();
                        int extra = 4 - lastDiff.text.length();
                        lastDiff.text = lastDiff.text + padding.substring(0, extra);
                        last.length1 += extra;
                        last.length2 += extra;
                    }
                } else {
                    lastDiffs.addLast(new Diff(Operation.EQUAL, padding));
                    last.length1 += 4;
                    last.length2 += 4;
                }
                // Hunk positions now refer to this padded string, and the padding is stripped
                // again when the result is built.
                String padded = padding + text + padding;

                // 拆分超过32个字符的补丁
                ListIterator<Patch> iterator = patchesCopy.listIterator();
                Patch bigPatch = iterator.hasNext() ? iterator.next() : null;
                while (bigPatch != null) {
                    if (bigPatch.length1 > 32) {
                        iterator.remove();
                        int start1 = bigPatch.start1;
                        int start2 = bigPatch.start2;
                        String preContext = "";
                        LinkedList<Diff> bigDiffs = bigPatch.diffs;
                        while (!bigDiffs.isEmpty()) {
                            Patch piece = new Patch();
                            boolean empty = true;
                            piece.start1 = start1 - preContext.length();
                            piece.start2 = start2 - preContext.length();
                            LinkedList<Diff> pieceDiffs = piece.diffs;
                            if (preContext.length() != 0) {
                                piece.length1 = piece.length2 = preContext.length();
                                pieceDiffs.add(new Diff(Operation.EQUAL, preContext));
                            }
                            // Content is added while the piece's source length stays below 28,
                            // which leaves room for 4 characters of trailing context within the 32
                            // limit.
                            while (!bigDiffs.isEmpty() && piece.length1 < 32 - 4) {
                                Operation op = bigDiffs.getFirst().operation;
                                String diffText = bigDiffs.getFirst().text;
                                if (op == Operation.INSERT) {
                                    piece.length2 += diffText.length();
                                    start2 += diffText.length();
                                    pieceDiffs.addLast(bigDiffs.removeFirst());
                                    // A deletion longer than 64 characters that follows only
                                    // leading context goes whole into one piece, even though it
                                    // exceeds 32. The start-and-end window matching below handles
                                    // such long pieces.
                                    empty = false;
                                } else if (op == Operation.DELETE && pieceDiffs.size() == 1
                                        && pieceDiffs.getFirst().operation == Operation.EQUAL
                                        && diffText.length() > 64) {
                                    piece.length1 += diffText.length();
                                    start1 += diffText.length();
                                    pieceDiffs.add(new Diff(op, diffText));
                                    bigDiffs.removeFirst();
                                    empty = false;
                                } else {
                                    // Other diffs are cut to the room left, 32 minus the current
                                    // length minus 4. For example, with length1 at 20, at most 8
                                    // characters are taken and the rest stays at the head of
                                    // bigDiffs for the next piece.
                                    diffText = diffText.substring(0, Math.min(diffText.length(), 32 - piece.length1 - 4));
                                    piece.length1 += diffText.length();
                                    start1 += diffText.length();
                                    if (op == Operation.EQUAL) {
                                        piece.length2 += diffText.length();
                                        start2 += diffText.length();
                                    } else {
                                        empty = false;
                                    }
                                    pieceDiffs.add(new Diff(op, diffText));
                                    if (diffText.equals(bigDiffs.getFirst().text)) {
                                        bigDiffs.removeFirst();
                                    } else {
                                        bigDiffs.getFirst().text = bigDiffs.getFirst().text.substring(diffText.length());
                                    }
                                }
                            }
                            // The last 4 characters of this piece's output become the next piece's
                            // leading context.
                            preContext = dmp.diffText2(pieceDiffs);
                            preContext = preContext.substring(Math.max(0, preContext.length() - 4));
                            String postContext;
                            // The first 4 characters of the source text still to come become
                            // trailing context, merged into a final EQUAL if there is one.
                            if (dmp.diffText1(bigDiffs).length() > 4) {
                                postContext = dmp.diffText1(bigDiffs).substring(0, 4);
                            } else {
                                postContext = dmp.diffText1(bigDiffs);
                            }
                            if (postContext.length() != 0) {
                                piece.length1 += postContext.length();
                                piece.length2 += postContext.length();
                                if (!pieceDiffs.isEmpty() && pieceDiffs.getLast().operation == Operation.EQUAL) {
                                    Diff lastDiff = pieceDiffs.getLast();
                                    lastDiff.text += postContext;
                                } else {
                                    pieceDiffs.add(new Diff(Operation.EQUAL, postContext));
                                }
                            }
                            // Pieces made only of context change nothing and are dropped.
                            if (!empty) {
                                iterator.add(piece);
                            }
                        }
                    }
                    bigPatch = iterator.hasNext() ? iterator.next() : null;
                }

                // 逐个匹配并应用补丁
                int delta = 0;
                boolean[] applied = new boolean[patchesCopy.size()];
                int index = 0;
                for (Patch patch : patchesCopy) {
                    int expectedLoc = patch.start2 + delta;
                    LinkedList<Diff> patchDiffs = patch.diffs;
                    String text1 = dmp.diffText1(patchDiffs);
                    int startLoc;
                    int endLoc = -1;
                    if (text1.length() > 32) {
                        startLoc = dmp.matchMain(padded, text1.substring(0, 32), expectedLoc);
                        if (startLoc != -1) {
                            endLoc = dmp.matchMain(padded, text1.substring(text1.length() - 32),
                                    text1.length() + expectedLoc - 32);
                            if (endLoc == -1 || startLoc >= endLoc) {
                                startLoc = -1;
                            }
                        }
                    } else {
                        startLoc = dmp.matchMain(padded, text1, expectedLoc);
                    }
                    // A hunk that cannot be located is flagged as failed. delta is corrected by
                    // its length change, because that change was already built into later hunks'
                    // start2 values but did not happen.
                    if (startLoc == -1) {
                        applied[index] = false;
                        delta -= patch.length2 - patch.length1;
                    } else {
                        applied[index] = true;
                        // The drift is reset to the actual offset, so the next hunk is searched
                        // relative to where this one landed.
                        delta = startLoc - expectedLoc;
                        String text2;
                        if (endLoc == -1) {
                            text2 = padded.substring(startLoc, Math.min(text1.length() + startLoc, padded.length()));
                        } else {
                            text2 = padded.substring(startLoc, Math.min(endLoc + 32, padded.length()));
                        }
                        // An exact match replaces the source text with the hunk's result in one
                        // step.
                        if (text1.equals(text2)) {
                            padded = padded.substring(0, startLoc) + dmp.diffText2(patchDiffs)
                                    + padded.substring(text1.length() + startLoc);
                        } else {
                            // For a near match, the expected source is diffed against the text
                            // actually found. For long hunks the edit distance adds, for each
                            // change between equal runs, the larger of inserted and deleted
                            // characters. More than half the source length rejects the hunk; for
                            // example, a distance of 21 over 40 characters gives 0.525.
                            LinkedList<Diff> diffs = dmp.diffMain(text1, text2, false);
                            boolean tooDifferent = false;
                            if (text1.length() > 32) {
                                // 差异过大时放弃该补丁
                                int distance = 0;
                                int insertions = 0;
                                int deletions = 0;
                                for (Diff diff : diffs) {
                                    switch (diff.operation) {
                                        case INSERT:
                                            insertions += diff.text.length();
                                            break;
                                        case DELETE:
                                            deletions += diff.text.length();
                                            break;
                                        case EQUAL:
                                            distance += Math.max(insertions, deletions);
                                            insertions = 0;
                                            deletions = 0;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                distance += Math.max(insertions, deletions);
                                if ((float) distance / text1.length() > 0.5F) {
                                    applied[index] = false;
                                    tooDifferent = true;
                                }
                            }
                            if (!tooDifferent) {
                                // Each insert or delete of the hunk is mapped from hunk
                                // coordinates to the found text through diffXIndex, then applied
                                // to padded at startLoc. index1 advances for every diff except
                                // deletions, following the text as it stands after the earlier
                                // edits.
                                dmp.diffCleanupSemanticLossless(diffs);
                                int index1 = 0;
                                for (Diff diff : patchDiffs) {
                                    if (diff.operation != Operation.EQUAL) {
                                        int index2 = dmp.diffXIndex(diffs, index1);
                                        if (diff.operation == Operation.INSERT) {
                                            padded = padded.substring(0, index2 + startLoc) + diff.text
                                                    + padded.substring(index2 + startLoc);
                                        } else if (diff.operation == Operation.DELETE) {
                                            padded = padded.substring(0, index2 + startLoc)
                                                    + padded.substring(dmp.diffXIndex(
                                                    diffs, diff.text.length() + index1) + startLoc);
                                        }
                                    }
                                    if (diff.operation != Operation.DELETE) {
                                        index1 += diff.text.length();
                                    }
                                }
                            }
                        }
                    }
                    index++;
                }
                // Drops the 4-character padding at both ends and returns the per-hunk flags
                // alongside the text.
                result = new Object[]{padded.substring(padding.length(), padded.length() - padding.length()), applied};
            } else {
                result = new Object[]{text, new boolean[0]};
            }

            if (result.length > 0) {
                String content = (String) result[0];
                // A single failed hunk rejects the whole file and nothing is written, which leaves
                // the copied base bundle unchanged.
                for (boolean hunkApplied : (boolean[]) result[1]) {
                    if (!hunkApplied) {
                        return false;
                    }
                }

                // The result is written only over an existing regular file. If the matching
                // .jsbundle is missing, the method returns true without writing anything.
                if (patchFullFile.exists() && !patchFullFile.isDirectory()) {
                    try (FileOutputStream fos = new FileOutputStream(patchFullFile)) {
                        fos.write(content.getBytes());
                    } catch (IOException e) {
                        LogUtil.logException(e);
                        return false;
                    }
                }
            }

            return true;
        } else {
            // Files that are not patches are copied into the target and replace any file at that
            // path.
            return FileUtil.copyFile(oldFile, newFile);
        }
    }

    /**
     * Reinstalls from the asset when no base was ever installed, when the installed pack time
     * sorts below the app's pack time, or when the common bundle is missing. Pack times are
     * compared as strings, so they must sort in time order. Otherwise the step marker decides: a
     * _BAKE marker restores the backup over the possibly partial directory. OP_BASE or OP_PATCH
     * cannot show whether the move happened, so everything is reinstalled.
     */
    private boolean recovery() {
        String pt = cacheBasePackTime();

        if (TextUtils.isEmpty(pt)
                || pt.compareTo(MyApplication.getPackTime()) < 0
                || !(new File(modulePath("common")).exists())) {
            Logger.log("dev", "base init:" + pt);
            return baseInit();
        }

        if (getFileOp() == OP_NONE) {
            return true;
        } else if (getFileOp() == OP_BASE_BAKE) {
            updateFileOperateIndicator(true);
            Logger.log("dev", "RECOVERY OP_BASE_BAKE");

            FileUtil.deleteDirectory(getContext(), BASE_NAME);
            FileUtil.renameFileName(getContext(), BASE_NAME_BAKE, BASE_NAME);
            updateFileOperateIndicator(false);
        } else if (getFileOp() == OP_PATCH_BAKE) {
            Logger.log("dev", "RECOVERY OP_PATCH_BAKE");
            updateFileOperateIndicator(true);
            FileUtil.deleteDirectory(getContext(), PATCH_NAME);
            FileUtil.renameFileName(getContext(), PATCH_NAME_BAKE, PATCH_NAME);
            updateFileOperateIndicator(false);
        } else if (getFileOp() == OP_BASE || getFileOp() == OP_PATCH) {
            Logger.log("dev", "RECOVERY FATAL");
            return baseInit();
        }
        return true;
    }

    /**
     * Returns a new list on each call, which callers then extend. The bearer Authorization header
     * is added only when the dispatcher holds a token, and memberLoginKey only when one is stored
     * in the dispatcher's preferences.
     */
    public List<Pair<String, String>> headers() {
        List<Pair<String, String>> headers = new ArrayList<>();
        YBHttpDispatcher client = YBHttpDispatcher.INSTANCE;

        if (!TextUtils.isEmpty(client.getToken())) {
            headers.add(new Pair<>(AUTH, client.getBearerToken()));
        }

        headers.add(new Pair<>("Accept-Language", "zh"));
        headers.add(new Pair<>("Content-Type", "application/json"));

        String memberLoginKey = client.prefs.getString("MEMBER_LOGIN_KEY", "");
        if (!TextUtils.isEmpty(memberLoginKey)) {
            headers.add(new Pair<>("memberLoginKey", memberLoginKey));
        }
        return headers;
    }

    /**
     * Sends a request for the RN side. params must be a JSON object string. Its entries are merged
     * with the fields of a YBBusinessRequest that carries the patch version, and on a key clash
     * the request fields win because putAll runs last. Integral numbers in params stay integers
     * through the LONG_OR_DOUBLE policy, while numbers from the request object pass through
     * default Gson and become doubles, so 5 is sent as 5.0.
     */
    public void requestFromRn(String URL,String params,int method,int reqId,Callback callback_,String header) {

        // A one-element holder lets the anonymous callback clear it. Because it is cleared after
        // the first invoke, the RN callback runs at most once, whichever overload the dispatcher
        // uses.
        final Callback[] curCallback = {callback_};

        Context context = this.context;
        YBBusinessRequest req = new YBBusinessRequest(context);
        req.setHRNPatchVersion(patchVersion());
        Gson gson = new GsonBuilder()
                .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .create();
        Map<String,String> paramMap = gson.fromJson(params,Map.class);

        String reqJson = new Gson().toJson(req);
        Map<String,String> reqMap = new Gson().fromJson(reqJson,Map.class);
        paramMap.putAll(reqMap);

        String realParams = new Gson().toJson(paramMap);
        List<Pair<String, String>> _headers = headers();
        // The header argument is a JSON object string. handleHeaders adds only string-valued
        // entries whose names are not already present, so the default headers built above cannot
        // be overridden.
        Map<String,Object> headerMap = (Map<String, Object>) FileJsonUtil.fromJson(header,Map.class);
        handleHeaders(header, headerMap, _headers);
        _headers.add(new Pair<>("x-device-id", DeviceUtil.getDeviceId()));

        HttpRequest request = new HttpRequest(URL);
        request.body = realParams;
        request.headers = _headers;
        request.method = method;

        // Both callback overloads remove the id mapping before answering. The transaction number
        // is stored only when positive, so cancelRequestFromRn can look it up while the request is
        // still pending.
        int transactNum = YBHttpDispatcher.INSTANCE.send(request, new HttpCallback() {
            @Override
            public void callback(YBBusinessResponse ybBusinessResponse) {
                try{
                    reqIds.delete(reqId);
                } catch (Exception ee) {
                    LogUtil.logException(ee);
                }
                if (curCallback[0] != null) {
                    curCallback[0].invoke(new Gson().toJson(ybBusinessResponse));
                    curCallback[0] = null;
                }
            }

            @Override
            public void callback(String s) {
                try{
                    reqIds.delete(reqId);
                } catch (Exception ee) {
                    LogUtil.logException(ee);
                }

                if (curCallback[0] != null) {
                    curCallback[0].invoke(s);
                    curCallback[0] = null;
                }
            }
        },false,true);
        if (transactNum > 0){
            try {
                reqIds.put(reqId, transactNum);
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
    }

    /**
     * Removes only a task still waiting in the HTTP manager's queue, searched under the queue's
     * own lock. A request that has already started is not stopped, though its mapping is dropped
     * either way. An unknown reqId looks up transaction number 0.
     */
    public void cancelRequestFromRn(int reqId) {
        int trNum = reqIds.get(reqId);
        HttpManager.TaskQueue queue = HttpManager.instance.taskQueue;
        synchronized (queue) {
            // 从等待队列中移除对应请求
            List<HttpManager.Task> entries = queue.tasks;
            int index = -1;
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).id == trNum) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                entries.remove(index);
            }
        }
        reqIds.delete(reqId);
    }

    /**
     * A null header string adds nothing. Otherwise every key of the parsed map is offered to
     * addHeader.
     */
    private void handleHeaders(String header,Map<String,Object> headerMap,List<Pair<String, String>> _headers){
        if (header == null) {
            return;
        }
        for (String key:headerMap.keySet()) {
            addHeader(_headers,key,headerMap);
        }
    }

    /**
     * Skips a key already present in the list. Non-string values, such as numbers or nested
     * objects, are dropped rather than converted.
     */
    private void addHeader(List<Pair<String, String>> _headers, String key,Map<String,Object> headerMap) {
        for(Pair<String, String> header:_headers){
            if (header.first != null && header.first.equals(key)) {
                return;
            }
        }
        if (headerMap.get(key) != null && headerMap.get(key) instanceof String) {
            _headers.add(new Pair<>(key,(String)headerMap.get(key)));
        }
    }
}
