/*
 * Converts between text and bytes with Base64: string2Bytes decodes Base64 text into raw bytes,
 * and bytes2String encodes bytes as Base64 text.
 */
package huawei.w3.selsavan.itravel.common.encode;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import it.sauronsoftware.base64.Base64;

import java.nio.charset.StandardCharsets;

public class Encode {

    public Encode() {
        Log.i("LogUtils", "nothing");
    }

    public static byte[] string2Bytes(String content) {
        return Base64.decode(content.getBytes(StandardCharsets.UTF_8));
    }

    public static String bytes2String(byte[] contentBytes) {
        try {
            return new String(Base64.encode(contentBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any encoding failure is reported to the crash service, and an empty string is
            // returned instead.
            CrashReport.postCatchedException(e);
        }
        return "";
    }
}
