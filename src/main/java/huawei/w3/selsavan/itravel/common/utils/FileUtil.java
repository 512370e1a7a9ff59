/*
 * Static helpers that resolve names against the app's internal files directory, then create, copy,
 * delete, rename, read and write files there, unpack zip streams and hash file contents. Caught
 * exceptions are reported to CrashReport instead of being thrown. Name-based helpers first strip
 * one leading slash through prehandleFileName and then format "<filesDir>/<name>". Downloads use
 * the same path with a .download suffix, which removeDownloadSuffix renames away. copyDirectory
 * and cp recurse into each other, while deleteDirectory and clearDirectory delegate to the
 * recursive deleteFile. rnLoadFile builds a React Native result map from the current flash advert
 * and resolves a JS promise with it.
 */
package huawei.w3.selsavan.itravel.common.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.tencent.bugly.crashreport.CrashReport;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.purebusi.common.CommonService;
import huawei.w3.selsavan.itravel.purebusi.common.advertise.FlashAdvert;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {


    /**
     * Resolves the promise with a map holding a "data" map. title, jumpUrl and imgFilePath are
     * added only when the advert has a non-empty name and title; defaultLaunchPath and the icon
     * size are always added.
     */
    public static void rnLoadFile(Activity activity, Promise promise) {
        FlashAdvert advert = CommonService.getInstance().getFlashAdvert();
        String imgFileName = advert == null ? null : advert.name();
        WritableMap result = new WritableNativeMap();
        WritableMap data = new WritableNativeMap();
        if (!TextUtils.isEmpty(imgFileName)) {
            String adInfo = advert.title;
            if (!TextUtils.isEmpty(adInfo)){
                // The title packs a display title and an optional jump target separated by #AND#.
                // "A#AND#B" gives title A and jumpUrl B, while "A" or "A#AND#B#AND#C" takes
                // jumpUrl from advert.webUrl.
                String[] infos = adInfo.split("#AND#");
                data.putString("title", infos[0]);
                if (infos.length == 2) {
                    data.putString("jumpUrl", infos[1]);
                } else {
                    data.putString("jumpUrl", advert.webUrl);
                }
                data.putString("imgFilePath", FILE_PRE + getFileByName(MyApplication.getContextObject(), imgFileName).getAbsolutePath());
            }
        }
        data.putString("defaultLaunchPath", getResourcesUri(activity, R.drawable.icon_qidong));
        // Width and height pair up: 200x60 when isSoltrip is true, otherwise 90x144.
        data.putInt("iconw", MyApplication.getContextObject().isSoltrip() ? 200 : 90);
        data.putInt("iconh", MyApplication.getContextObject().isSoltrip() ? 60 : 144);
        result.putMap("data", data);
        promise.resolve(result);
    }

    private static String getResourcesUri(Activity context, int id) {
        if (context == null) {
            return "";
        }
        Resources resources = context.getResources();
        String uriPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(id) + "/" +
                resources.getResourceTypeName(id) + "/" +
                resources.getResourceEntryName(id);
        return uriPath;
    }

    /**
     * Creates an empty regular file when nothing exists at the path. A creation failure is
     * reported and the File is still returned.
     */
    public static File getFileByName(Context context, String fileName) {
        fileName = prehandleFileName(fileName);
        String path = context.getFilesDir().getAbsolutePath();
        File file = new File(String.format(Locale.getDefault(), FMT_SS, path, fileName));
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                CrashReport.postCatchedException(e);
            }
        }
        return file;
    }

    /**
     * mkdir creates only the last level, so a nested name whose parent is missing gives a File
     * that does not exist. The mkdir result is not checked.
     */
    public static File getDirectoryByName(Context context, String directoryName) {
        directoryName = prehandleFileName(directoryName);
        String path = context.getFilesDir().getAbsolutePath();
        File file = new File(String.format(Locale.getDefault(), FMT_SS, path, directoryName));
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * Returns null when the context is null, because the NullPointerException is caught. Otherwise
     * returns <filesDir>/<name>.download, created empty if missing.
     */
    public static File getDownloadFileByName(Context context, String fileName) {
        fileName = prehandleFileName(fileName);
        String path;
        try {
            path = context.getFilesDir().getAbsolutePath();
        } catch (NullPointerException e) {
            return null;
        }
        File file = new File(String.format(Locale.getDefault(), "%s/%s%s", path, fileName, DOWNLOAD_SUFFIX));
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                CrashReport.postCatchedException(e);
            }
        }
        return file;
    }

    public static boolean deleteFileByName(Context context, String fileName) {
        fileName = prehandleFileName(fileName);
        String path = context.getFilesDir().getAbsolutePath();
        File file = new File(String.format(Locale.getDefault(), FMT_SS, path, fileName));
        // Returns false when the file is absent or deletion fails. A non-empty directory stays,
        // because File.delete does not recurse.
        return file.exists() && file.delete();
    }

    public static void deleteDirectory(Context context, String directoryName) {
        directoryName =  prehandleFileName(directoryName);
        String path = context.getFilesDir().getAbsolutePath();
        File file = new File(String.format(Locale.getDefault(), FMT_SS, path, directoryName));
        deleteFile(file);
    }

    /**
     * Depth-first: children go before the directory itself, since File.delete fails on a non-empty
     * directory. Deletion results are ignored.
     */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Empties a directory but keeps it, so copyDirectory can reuse an existing destination.
     */
    private static void clearDirectory(File path) {
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteFile(file);
                }
            }
        }
    }

    /**
     * Mirrors src into dst. An existing dst is emptied first, then cp copies each child and
     * recurses back here for subdirectories. The first failed copy returns false and leaves dst
     * partly filled. Also returns false when src is not a directory or either argument is null.
     */
    public static boolean copyDirectory(File src, File dst) {
        if (src != null && src.isDirectory() && dst != null) {
            if (!dst.exists()) {
                dst.mkdir();
            } else {
                clearDirectory(dst);
            }
            File[] files = src.listFiles();
            if (files == null) {
                return true;
            }
            for (File file : files) {
                if (!cp(file, new File(dst.getAbsoluteFile() + File.separator + file.getName()))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private static boolean cp(File src, File dst) {
        return src.isDirectory() ? copyDirectory(src, dst) : copyFile(src, dst);
    }

    /**
     * Overwrites dst with the bytes of src in 1024-byte chunks. Returns false on null arguments, a
     * missing source or any exception, which is reported.
     */
    public static boolean copyFile(File src, File dst) {
        if (src != null && src.exists() && dst != null) {
            FileOutputStream fos = null;
            try (FileInputStream fis = new FileInputStream(src)) {
                if (!dst.exists()) {
                    dst.createNewFile();
                }
                fos = new FileOutputStream(dst);
                int len;
                byte[] buffer = new byte[1024];
                while ((len = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                return false;
            } finally {
                // the output stream is closed after the input stream
                closeStream(fos);
            }
            return true;
        }
        return false;
    }

    public static void closeStream(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Returns the byte length, or -1 when the file is missing or the context is null. An empty
     * file gives 0.
     */
    public static long getFileLengthByName(Context context, String fileName) {
        fileName = prehandleFileName(fileName);
        String path;
        try {
            path = context.getFilesDir().getAbsolutePath();
        } catch (NullPointerException e) {
            return -1;
        }
        File file = new File(String.format(Locale.getDefault(), FMT_SS, path, fileName));
        return file.exists() ? file.length() : -1;
    }

    /**
     * The buffer size is file.length() cast to int. Returns null for a null, missing or directory
     * file or when opening fails. An IOException during the read is reported and the allocated
     * buffer is still returned.
     */
    public static byte[] readFile(File file) {
        byte[] bytes = null;
        if (file != null && file.exists() && !file.isDirectory()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                bytes = new byte[(int) file.length()];
                fis.read(bytes);
            } catch (IOException e) {
                CrashReport.postCatchedException(e);
            }
        }
        return bytes;
    }

    /**
     * Writes only to a file that already exists and replaces its contents, so getFileByName must
     * create it first. Returns true only when the write completes.
     */
    public static boolean writeFile(File file, String content) {
        boolean isSucceed = false;
        if (file != null && file.exists() && !file.isDirectory()) {
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(content.getBytes());
                isSucceed = true;
            } catch (IOException e) {
                isSucceed = false;
                CrashReport.postCatchedException(e);
            }
        }
        return isSucceed;
    }

    /**
     * For the name "a.zip" this renames "a.zip.download" to "a.zip" inside the files directory.
     */
    public static boolean removeDownloadSuffix(Context context, String fileName) {
        String currentName = String.format(Locale.getDefault(), "%s%s", fileName, DOWNLOAD_SUFFIX);
        return renameFileName(context, currentName, fileName);
    }

    /**
     * Both names resolve in the files directory. Returns false when the source is missing or
     * File.renameTo fails.
     */
    public static boolean renameFileName(Context context, String fromName, String toName) {
        fromName = prehandleFileName(fromName);
        toName = prehandleFileName(toName);
        String path = context.getFilesDir().getAbsolutePath();
        File fromFile = new File(String.format(Locale.getDefault(), FMT_SS, path, fromName));
        return fromFile.exists() && fromFile.renameTo(new File(String.format(Locale.getDefault(), FMT_SS, path, toName)));
    }

    /**
     * Strips only one leading slash: "/a" becomes "a" and "//a" becomes "/a". A null name throws
     * NullPointerException.
     */
    public static String prehandleFileName(String fileName) {
        return fileName.indexOf("/") == 0 ? fileName.substring(1) : fileName;
    }

    /**
     * Success is set only when getNextEntry returns null after every entry was handled. A false
     * from doUnZip ends the loop with false, and entries written before it stay on disk. The given
     * stream is closed here in every case, so callers must not reuse it.
     */
    public static boolean unZip(InputStream is, String outputDir) {
        if (is == null) {
            return false;
        }
        boolean isSucceed = false;
        try (ZipInputStream zis = new ZipInputStream(is)) {
            ZipEntry entry;
            do {
                if ((entry = zis.getNextEntry()) == null) {
                    isSucceed = true;
                    break;
                }
            } while (doUnZip(entry, outputDir, zis));
        } catch (IOException e) {
            isSucceed = false;
            CrashReport.postCatchedException(e);
        } finally {
            closeStream(is);
        }
        return isSucceed;
    }

    private static boolean doUnZip(ZipEntry entry, String outputDir, ZipInputStream zis) {
        String name = entry.getName();
        boolean result = true;
        if (entry.isDirectory()) {
            // Directory entry names end with a slash. Dropping it lets both kinds of entry build
            // their paths the same way.
            name = name.substring(0, name.length() - 1);
        }
        try {
            // Canonical paths reject an entry such as "../x" that resolves outside outputDir, and
            // that failure ends the whole unzip.
            if (!isWithinDirectory(new File(outputDir + File.separator),
                    new File(outputDir + File.separator + name))) {
                return false;
            }
        } catch (IOException e) {
            CrashReport.postCatchedException(e);
            return false;
        }
        if (entry.isDirectory()) {
            // mkdirs returns false when the directory already exists, so a repeated directory
            // entry, or one already on disk, counts as made.
            File dir = new File(outputDir  + File.separator+ name);
            result = dir.mkdirs() || dir.isDirectory();
        } else {
            // No parent directories are created here. A file entry whose directory does not exist
            // yet makes FileOutputStream throw, which fails the entry.
            File output = new File(outputDir + File.separator + name);
            try (FileOutputStream fos = new FileOutputStream(output)) {
                output.createNewFile();
                byte[] buffer = new byte[1024];
                while (true) {
                    int offset = zis.read(buffer);
                    if (offset == -1) {
                        break;
                    }
                    fos.write(buffer, 0, offset);
                    fos.flush();
                }
            } catch (IOException e) {
                result = false;
                CrashReport.postCatchedException(e);
            }
        }
        return result;
    }

    /**
     * Adding a trailing separator before startsWith keeps a sibling such as /data/out2 from
     * matching base /data/out.
     */
    private static boolean isWithinDirectory(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(basePath)) {
            return true;
        }
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return targetPath.startsWith(basePath);
    }

    /**
     * A missing input file is reported and gives false. Otherwise the stream overload closes the
     * stream.
     */
    public static boolean unZip(File input, String outputDir) {
        try {
            return unZip(new FileInputStream(input), outputDir);
        } catch (IOException e) {
            CrashReport.postCatchedException(e);
        }
        return false;
    }

    /**
     * The SHA-256 of a file's bytes in hex, or "" when it can't be read.
     */
    public static String hashOf(File file) {
        // The result is 64 lowercase hex characters, two per digest byte.
        byte[] bytes = readFile(file);
        if (bytes == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            CrashReport.postCatchedException(e);
            return "";
        }
    }

    private static final String DOWNLOAD_SUFFIX = ".download";
    private static final String FILE_PRE = "file://";
    private static final String FMT_SS = "%s/%s";
}
