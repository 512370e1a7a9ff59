/*
 * Static helpers: null-safe emptiness checks, reading a whole stream or file into a byte array,
 * pulling an HTTP status code out of a handshake failure message, counting JSON keys, sleeping,
 * and joining strings with a separator.
 */
package com.huawei.aurora.ai.audio.stt.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Utils {
    public static final String TAG = Utils.class.getSimpleName();

    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public static  <T> boolean isEmpty(T[] ts) {
        return ts == null || ts.length == 0;
    }

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    public static int getStatusCodeFromRomaHandShakeFailedReason(String failedReason) {
        // Returns the first number that follows HTTP/1.1, so "HTTP/1.1 403 Forbidden" gives 403.
        // No match, or digits too long for an int, gives 0.
        Pattern pattern = Pattern.compile("HTTP/1.1\\s*(\\d+)");
        Matcher m = pattern.matcher(failedReason);
        if (m.find()) {
            if (m.groupCount() == 1) {
                try {
                    return Integer.valueOf(m.group(1));
                } catch (NumberFormatException e) {
                    SttLog.exception(TAG, e);
                }
            }
        }
        return 0;
    }

    public static int jsoGetKeyCount(JSONObject jso) {
        int iRet = 0;
        for (Iterator<String> it = jso.keys(); it.hasNext(); ) {
            it.next();
            iRet++;
        }

        return iRet;
    }

    public static void closeQuietly(Closeable io) {
        try {
            io.close();
        } catch (Exception e) {
            SttLog.exception(TAG, e);
        }
    }

    /**
     * Reads in 4096-byte chunks until end of stream. Both streams are closed on every exit, the
     * caller's input stream included, so callers must not reuse it.
     */
    public static byte[] getStreamBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = null;

        try {
            byte[] buffer = new byte[4096];
            out = new ByteArrayOutputStream();
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    public static byte[] getFileBytes(File file) throws IOException {
        return getStreamBytes(new FileInputStream(file));
    }

    public static void threadSleep(long millis) {
        try {
            // An interrupt ends the sleep early and is only logged. The thread's interrupted
            // status stays cleared.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            SttLog.exception(TAG, e);
        }
    }

    public static String connectStrings(String[] keywords, String sep) {
        StringBuilder sb = new StringBuilder();

        // Every element is followed by the separator, and the last one is then cut off: ["a","b"]
        // with "," builds "a,b," and returns "a,b". An empty array returns "".
        for (String s : keywords) {
            sb.append(s);
            sb.append(sep);
        }

        if (sb.length() > 0) {
            sb.setLength(sb.length() - sep.length());
        }

        return sb.toString();
    }
}
