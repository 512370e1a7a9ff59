// Stand-in for the app's announcement service: the current announcement, from data/notice.
package backend;

import java.io.IOException;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

final class NoticeService {
    private NoticeService() {
    }

    static void register(BackendServer server) {
        server.register("/mobile-bff/service/app/notice", NoticeService::notice);
    }

    /** The newest announcement (highest id) not yet past its end date; none answers no data. */
    @SuppressWarnings("unchecked")
    private static void notice(BackendServer.Request request) throws IOException {
        String today = LocalDate.now().toString();
        Map<String, Object> current = null;
        for (Map<String, Object> notice : (List<Map<String, Object>>) AppService.settings("notice/notices").get("noticeList")) {
            boolean running = today.compareTo((String) notice.get("endDate")) <= 0;
            if (running && (current == null || ((Number) notice.get("id")).longValue() > ((Number) current.get("id")).longValue())) {
                current = notice;
            }
        }
        request.replyJson("0", "", current);
    }
}
