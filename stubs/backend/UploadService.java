// Stand-in for the app's file servers: attachment uploads (the common service's "upload_file" and
// the partner file service's "file/upload") and their download, kept in memory.
package backend;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class UploadService {
    static final String DOWNLOAD_PATH = "/restapi/mobile-bff/file/download";

    /** Uploaded files by their access path. */
    static final Map<String, FeedbackService.StoredFile> FILES = new ConcurrentHashMap<>();

    private UploadService() {
    }

    static void register(BackendServer server) {
        server.register("/common/upload_file", request -> upload(server, request, "accessPath"));
        server.register("/file/upload", request -> upload(server, request, "encrytedPath"));
        server.register(DOWNLOAD_PATH, UploadService::download);
    }

    /** The member a "Bearer <member>.<...>" token was issued to; null without one. */
    private static String member(BackendServer.Request request) {
        String authorization = request.header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ") || !authorization.contains(".")) {
            return null;
        }
        return authorization.substring("Bearer ".length(), authorization.indexOf('.'));
    }

    /**
     * A multipart form with the part "file": the file is kept under a new path in the member's
     * folder, answered under pathKey with its full address as "accessUrl".
     */
    private static void upload(BackendServer server, BackendServer.Request request, String pathKey) throws IOException {
        String member = member(request);
        if (member == null) {
            request.replyJson("401", "unauthorized", null);
            return;
        }
        FeedbackService.Part file = FeedbackService.Part.parse(request.header("Content-Type"), request.body).get("file");
        if (file == null || file.bytes.length == 0) {
            request.replyJson("1", "没有文件", null);
            return;
        }
        String original = file.filename == null ? "" : file.filename;
        int dot = original.lastIndexOf('.');
        String extension = dot < 0 ? "" : original.substring(dot).toLowerCase(Locale.ROOT).replaceAll("[^.a-z0-9]", "");
        String path = "attachment/" + member + "/" + UUID.randomUUID().toString().replace("-", "") + extension;
        FILES.put(path, new FeedbackService.StoredFile(member, file.contentType == null ? "application/octet-stream" : file.contentType, file.bytes));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(pathKey, path);
        data.put("accessUrl", server.url + DOWNLOAD_PATH + "?filename=" + path);
        request.replyJson("0", "", data);
    }

    /** A kept file by its path ("filename"), for its owner only. */
    private static void download(BackendServer.Request request) throws IOException {
        String query = request.exchange.getRequestURI().getRawQuery();
        String path = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("filename=")) {
                    path = URLDecoder.decode(pair.substring("filename=".length()), StandardCharsets.UTF_8.name());
                }
            }
        }
        FeedbackService.StoredFile file = path == null ? null : FILES.get(path);
        String member = member(request);
        if (member == null) {
            request.reply(401, "text/plain", new byte[0]);
        } else if (file == null || !file.owner.equals(member)) {
            request.reply(404, "text/plain", new byte[0]);
        } else {
            request.reply(200, file.contentType, file.bytes);
        }
    }
}
