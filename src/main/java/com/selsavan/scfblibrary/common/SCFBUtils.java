/*
 * Static helpers that parse and format dates with the device locale and that manage an "audio"
 * folder under the app files directory for recordings. getAudioRecordDirectory and
 * clearAudioRecordCache build the same folder path independently.
 */
package com.selsavan.scfblibrary.common;

import android.content.Context;

import com.selsavan.scnetwork.SCHttpChannel;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 ** 工具类
 **/
public class SCFBUtils {

    /**
     * 获取时间实例
     * @param timestamp        时间
     * @param pattern          格式化类型
     */
    public static Date parseDate(String timestamp, String pattern) {
        // Stays null if the text does not match the pattern; the ParseException is reported, not
        // thrown.
        Date date = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            date = format.parse(timestamp);
        } catch (ParseException e) {
            SCHttpChannel.sharedInstance().postException(e);
        }
        return date;
    }

    /**
     * 格式化时间
     * @param date             时间
     */
    public static String formatTimestampReverse(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm yyyy-MM-dd", Locale.getDefault());
        // Swaps the single space for a newline, so the time goes on the first line and the date on
        // the second.
        return format.format(date).replace(" ", "\n");
    }

    /**
     * 格式化时间
     * @param date             时间
     */
    public static String formatTimestamp(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return format.format(date);
    }

    /**
     * 音频录制缓存路径
     */
    public static String getAudioRecordDirectory(Context context) {
        // Gives <filesDir>/audio and creates it if missing; the mkdir result is not checked.
        String cache = String.format(Locale.getDefault(), "%s/audio", context.getFilesDir().getPath());
        File file = new File(cache);
        if (!file.exists()) { file.mkdir(); }
        return cache;
    }
    /**
     * 清除录制缓存
     * @param context           上下文
     */
    public static void clearAudioRecordCache(Context context) {
        // Must match the path built in getAudioRecordDirectory.
        String cache = String.format(Locale.getDefault(), "%s/audio", context.getFilesDir().getPath());
        File file = new File(cache);
        if (file.exists() && file.isDirectory()) {
            // Deletes only direct children; a subfolder that still has content fails to delete,
            // and nothing reports it.
            for (File f : file.listFiles()) {
                f.delete();
            }
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        // False when the file does not exist or could not be removed.
        return new File(path).delete();
    }
}
