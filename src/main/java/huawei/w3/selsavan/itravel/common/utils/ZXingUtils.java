/*
 * Renders text into a QR code bitmap and stores such bitmaps as JPEG files in an
 * "/itravelCache/pic/" folder under the app's internal files directory. createQRImage asks pixels
 * for an ARGB colour array built from a ZXing bit matrix, then copies it into a new bitmap.
 * saveBitmap, getFileAbsolutePath and clearCache all build their paths from IN_PATH, so a name
 * given to saveBitmap can later be looked up by getFileAbsolutePath. Encoding and I/O failures are
 * reported to CrashReport and turned into null.
 */
package huawei.w3.selsavan.itravel.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.UUID;

/**
 * 二维码相关工具
 * */
public class ZXingUtils {
    /**
     * The folder is appended to getFilesDir(); its leading and trailing slashes let a file name be
     * concatenated directly.
     */
    private static final String IN_PATH="/itravelCache/pic/";
    /**
     * 创建二维码图片
     */
    public static Bitmap createQRImage(String url, final int widthPix, final int heightPix) {
        // Null or empty content yields no bitmap rather than an encoder call.
        if (url == null || "".equals(url) || url.length() < 1) {
            return null;
        }
        int[] pixels = pixels(widthPix, heightPix, url);
        if (pixels == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
        // The stride equals widthPix because pixels lays rows back to back, with row y starting at
        // y * width.
        bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
        return bitmap;
    }


    /**
     * 将二维码内容编码为像素数组
     *
     * @param url 二维码内容
     * @param width 二维码图片的width
     * @param height 二维码图片的height
     * @return 像素数组，编码失败时返回null
     */
    private static int[] pixels(final int width, final int height, String url) {
        // CharacterSet, 字符集
        Hashtable<EncodeHintType, String> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = null;
        try {
            // QRCodeWriter returns a matrix at least width by height, so every cell read by the
            // loops below exists.
            matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            CrashReport.postCatchedException(e);
            return null;
        }
        // The array is row-major: pixel (x, y) sits at y * width + x, so with width 200, (5, 2)
        // goes to index 405. Set modules become opaque black and the rest opaque white.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        return pixels;
    }

    /** 生成文件名称  */
    private static String generateFileName() {
        return UUID.randomUUID().toString();
    }

    /**
     * 将二维码文件保存到文件中
     * @param fileName 如果fileName为空，则生成随机文件名称
     * @return null或文件绝对路径
     * */
    public static String saveBitmap(Context context, Bitmap mBitmap, String fileName) {
        String filePath = context.getApplicationContext().getFilesDir()
                .getAbsolutePath() + IN_PATH;
        File f;
        try {
            // An empty or null name falls back to a random UUID, so unnamed saves don't overwrite
            // each other. A given name overwrites any file of that name, because FileOutputStream
            // truncates it.
            if (!TextUtils.isEmpty(fileName)) {
                 f = new File(filePath + fileName +".jpg");
            }else{
                f = new File(filePath + generateFileName() + ".jpg");
            }
            // Missing parent folders are created before the file; a failure here shows up as an
            // IOException, handled below.
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Quality 100 is the highest JPEG quality. The try-with-resources block closes the
                // stream even if compress throws.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }
        } catch (IOException e) {
            // On any I/O failure the error is reported and null is returned, so callers check for
            // null, not for an empty string.
            CrashReport.postCatchedException(e);
            return null;
        }
        return f.getAbsolutePath();
    }

    /** 清空二维码缓存文件夹 */
    public static void clearCache(Context context) {
        String filePath = context.getApplicationContext().getFilesDir()
                .getAbsolutePath() + IN_PATH;
        File f = new File(filePath);
        if (f.exists() && f.isDirectory()) {
            File[] files = f.listFiles();
            // Deletes each entry directly inside the folder and keeps the folder itself.
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**通过文件英文名获取文件，存在返回绝对路径，不存在返回空*/
    public static String getFileAbsolutePath(Context context, String fileEnName) {
        // Follows saveBitmap's naming: the name plus ".jpg" in the same folder. Returns "" rather
        // than null when the name is empty or the file is absent.
        if (!TextUtils.isEmpty(fileEnName)) {
            String fileParent = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath() + IN_PATH;
            String filePath = fileParent + fileEnName + ".jpg";
            File f = new File(filePath);
            if (f.exists()) {
                return f.getAbsolutePath();
            }
        }
        return "";
    }
}
