// Stand-in for the speech cloud's JWT token service (POST /jwt/token); issues opaque random tokens, no JWT.
package speechcloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * POST /jwt/token with {"appid","token","timestamp"} (token = cookie hwsso_login, timestamp =
 * cookie magot3). Answers {"status":0,"message":"success","access_token",..,"token_type":"Bearer",
 * "expire_in":540} when appid is accepted and both cookie values are present, else a 401 with a
 * non-zero status and no access_token. Issued tokens open the WebSocket through X-HW-TOKEN.
 */
public class TokenEndpoint {
    public static final int EXPIRE_IN_SECONDS = 540;

    private final SpeechCloudStandIn cloud;
    private final HttpServer server;

    public TokenEndpoint(SpeechCloudStandIn cloud, InetSocketAddress address) throws IOException {
        this.cloud = cloud;
        this.server = HttpServer.create(address, 0);
        server.createContext("/jwt/token", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, status(405, "POST only"));
                return;
            }
            JSONObject request;
            try {
                request = new JSONObject(readBody(exchange.getRequestBody()));
            } catch (JSONException e) {
                reply(exchange, 400, status(400, "body is not JSON"));
                return;
            }
            if (!cloud.acceptsAppId(request.optString("appid"))) {
                reply(exchange, 401, status(401, "unknown appid"));
                return;
            }
            if (request.optString("token").isEmpty() || request.optString("timestamp").isEmpty()) {
                reply(exchange, 401, status(401, "token and timestamp are required"));
                return;
            }
            String accessToken = "standin-" + UUID.randomUUID();
            cloud.issuedTokens.put(accessToken, System.currentTimeMillis() + EXPIRE_IN_SECONDS * 1000L);
            JSONObject body = status(0, "success");
            body.put("access_token", accessToken);
            body.put("token_type", "Bearer");
            body.put("expire_in", EXPIRE_IN_SECONDS);
            reply(exchange, 200, body);
        } catch (JSONException e) {
            reply(exchange, 500, new JSONObject());
        } finally {
            exchange.close();
        }
    }

    private static JSONObject status(int status, String message) {
        JSONObject body = new JSONObject();
        try {
            body.put("status", status);
            body.put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return body;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
