// Stand-in for the app's servers: a small HTTP server on 127.0.0.1 that answers the app's
// requests from what they carry and from the data files in stubs/backend/data.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server. Each service registers its paths; a request is answered by the handler of the
 * longest registered path it starts with. Every request is kept in {@link #requests}.
 */
public final class BackendServer {
    /** Answers one request. */
    public interface Handler {
        void handle(Request request) throws IOException;
    }

    /** One request and its answer. */
    public static final class Request {
        public final HttpExchange exchange;
        public final String path;
        public final byte[] body;

        Request(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath();
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object; an empty or non-JSON body gives an empty object. */
        public JsonObject json() {
            try {
                return JsonParser.parseString(text()).getAsJsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public void reply(int status, String contentType, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }

        /** Answers {"code": code, "message": message, "data": data}. */
        public void replyJson(String code, String message, Object data) throws IOException {
            Map<String, Object> answer = new java.util.LinkedHashMap<>();
            answer.put("code", code);
            answer.put("message", message);
            answer.put("data", data);
            reply(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static final Gson GSON = new Gson();

    /** The folder of the data files. */
    public static final File DATA = new File(System.getProperty("itravel.backend.data", "stubs/backend/data"));

    private static BackendServer running;

    public final List<String> requests = new ArrayList<>();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final HttpServer server;
    public final String url;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        AppService.register(this);
        FeedbackService.register(this);
        FlightService.register(this);
        WebService.register(this);
        UploadService.register(this);
        NoticeService.register(this);
    }

    /**
     * Starts the server once per process on the given port (0 takes a free one) and points the
     * app's host table at it through the setting "itravel.server".
     */
    public static synchronized BackendServer start(int port) throws IOException {
        if (running == null) {
            running = new BackendServer(port);
        }
        System.setProperty("itravel.server", running.url);
        return running;
    }

    public static BackendServer get() {
        return running;
    }

    public void register(String path, Handler handler) {
        handlers.put(path, handler);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Request request = new Request(exchange, body);
        synchronized (requests) {
            requests.add(exchange.getRequestMethod() + " " + request.path);
        }
        String best = null;
        for (String path : handlers.keySet()) {
            if (request.path.startsWith(path) && (best == null || path.length() > best.length())) {
                best = path;
            }
        }
        try {
            if (best == null) {
                request.reply(404, "text/plain", ("no service at " + request.path).getBytes(StandardCharsets.UTF_8));
            } else {
                handlers.get(best).handle(request);
            }
        } catch (RuntimeException e) {
            request.reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
