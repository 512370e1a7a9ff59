package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Page time records: when each page was entered, by page name and record kind.
 */
public final class TrackRecorder {
    private static final Map<String, Long> RECORDS = new HashMap<>();

    private TrackRecorder() {
    }

    public static synchronized void startRecord(String page, String extra, boolean kind) {
        RECORDS.put(page + "#" + kind, System.currentTimeMillis());
    }

    public static synchronized void clearRecord(String page, boolean kind) {
        RECORDS.remove(page + "#" + kind);
    }
}
