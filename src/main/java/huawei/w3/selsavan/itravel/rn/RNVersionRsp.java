package huawei.w3.selsavan.itravel.rn;

import android.text.TextUtils;

import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

/**
 * The RN bundle versions the server offers: a base package and a patch on it, each with its
 * download url and the SHA-256 of its package.
 */
public class RNVersionRsp extends YBBusinessResponse {

    private Data data;

    public static class Data {
        private String baseVersion;
        private String baseUrl;
        private String patchVersion;
        private String patchUrl;
        private String sha;
        private String patchSha;

        private Data() {
        }
    }

    public String getBaseVersion() {
        return data == null ? null : data.baseVersion;
    }

    public String getBaseUrl() {
        return data == null ? null : data.baseUrl;
    }

    public String getPatchVersion() {
        return data == null ? null : data.patchVersion;
    }

    public String getPatchUrl() {
        return data == null ? null : data.patchUrl;
    }

    public String getSha() {
        return data == null ? null : data.sha;
    }

    public String getPatchSha() {
        return data == null ? null : data.patchSha;
    }

    /**
     * True when the offered base is newer than current and can be downloaded.
     */
    public boolean baseUpdate(String current) {
        return !TextUtils.isEmpty(getBaseUrl()) && isNewer(getBaseVersion(), current);
    }

    /**
     * True when the offered patch is newer than current and can be downloaded.
     */
    public boolean patchUpdate(String current) {
        return !TextUtils.isEmpty(getPatchUrl()) && isNewer(getPatchVersion(), current);
    }

    /**
     * Compares dotted versions part by part as numbers, so "7.10.0" is newer than "7.9.2". A
     * missing part counts as 0; an empty offer is never newer, anything is newer than no current.
     */
    static boolean isNewer(String offered, String current) {
        if (TextUtils.isEmpty(offered)) {
            return false;
        }
        if (TextUtils.isEmpty(current)) {
            return true;
        }
        String[] a = offered.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static long number(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
