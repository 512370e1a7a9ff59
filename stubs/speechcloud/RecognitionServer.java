// Stand-in for the speech cloud's LgSpeech_recognition WebSocket service; results describe the voiced audio received, not its words.
package speechcloud;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Protocol, as the library's WebSocketDataSender speaks it:
 * <ul>
 * <li>handshake: an unknown path or no app id (X-HW-ID) is refused with HTTP 404;</li>
 * <li>on open: {"retCode":0,"sessionId":..,"message":"success"}, or a non-zero retCode with
 * "参数错误: .." for bad URL parameters and "鉴权失败: .." for an unknown X-HW-APPKEY, then close;</li>
 * <li>client frames {"sessionId":..,"data":"base64 pcm"} and {"end":true};</li>
 * <li>results {"data":{"attributes":{"retCode":0,"msgtype":"progressive"|"sentence","ws":[{"cw":
 * [{"w":..}]}]}}}, one "sentence" per voiced segment;</li>
 * <li>after "end": the last sentence, then close 1000.</li>
 * </ul>
 */
public class RecognitionServer extends WebSocketServer {
    public static final String PATH_RECOGNITION = "/ws/service/api/LgSpeech_recognition";

    private final SpeechCloudStandIn cloud;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    public RecognitionServer(SpeechCloudStandIn cloud, InetSocketAddress address) {
        super(address);
        this.cloud = cloud;
    }

    void awaitStarted() throws InterruptedException {
        if (!started.await(5, TimeUnit.SECONDS) || startError != null) {
            throw new IllegalStateException("speech cloud stand-in did not start", startError);
        }
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
            ClientHandshake request) throws InvalidDataException {
        ServerHandshakeBuilder builder = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        String path = request.getResourceDescriptor();
        int q = path.indexOf('?');
        path = q < 0 ? path : path.substring(0, q);
        // Java-WebSocket answers a refused handshake with HTTP 404.
        if (!PATH_RECOGNITION.equals(path)) {
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "no such service: " + path);
        }
        if (request.getFieldValue("X-HW-ID").isEmpty()) {
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "no app id");
        }
        return builder;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!cloud.acceptsAppKey(handshake.getFieldValue("X-HW-APPKEY"))) {
            refuse(conn, 40101, "鉴权失败: X-HW-APPKEY unknown");
            return;
        }
        String paramError = checkParams(parseQuery(handshake.getResourceDescriptor()));
        if (paramError != null) {
            refuse(conn, 40001, "参数错误: " + paramError);
            return;
        }
        Session session = new Session(conn);
        conn.setAttachment(session);
        try {
            conn.send(new JSONObject().put("retCode", 0).put("sessionId", session.sessionId)
                    .put("message", "success").toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Session session = conn.getAttachment();
        if (session != null) {
            session.onClientMessage(message);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Session session = conn.getAttachment();
        if (session != null) {
            session.ended = true;
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    private static String checkParams(Map<String, String> params) {
        for (String required : new String[]{"appId", "userId", "lang"}) {
            if (params.get(required) == null || params.get(required).isEmpty()) {
                return "missing " + required;
            }
        }
        if (!"pcm_s16le".equals(params.get("codec")) || !"16000".equals(params.get("bitrate"))) {
            return "only codec=pcm_s16le, bitrate=16000 is supported";
        }
        return null;
    }

    private static void refuse(WebSocket conn, int retCode, String message) {
        try {
            conn.send(new JSONObject().put("retCode", retCode).put("message", message).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        conn.close(CloseFrame.NORMAL, message);
    }

    static Map<String, String> parseQuery(String descriptor) {
        Map<String, String> params = new HashMap<>();
        int q = descriptor.indexOf('?');
        if (q < 0) {
            return params;
        }
        for (String pair : descriptor.substring(q + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                params.put(pair, "");
            }
        }
        return params;
    }

    private static String seconds(long ms) {
        return String.format(Locale.ROOT, "%.2f", ms / 1000.0);
    }

    /** One recognition session: one WebSocket connection. */
    class Session implements VoicedAudioMeter.Events {
        final WebSocket conn;
        final String sessionId = UUID.randomUUID().toString();
        final VoicedAudioMeter meter = new VoicedAudioMeter(this);
        volatile boolean ended;

        Session(WebSocket conn) {
            this.conn = conn;
        }

        void onClientMessage(String message) {
            if (ended) {
                return;
            }
            try {
                JSONObject json = new JSONObject(message);
                if (json.optBoolean("end", false)) {
                    ended = true;
                    meter.finish();
                    if (meter.segmentCount == 0) {
                        sendResult("sentence", "[stand-in: no voiced audio in " + seconds(meter.receivedMs())
                                + " s received]");
                    }
                    conn.close(CloseFrame.NORMAL, "end of audio");
                    return;
                }
                if (!sessionId.equals(json.optString("sessionId"))) {
                    sendNotice(40002, "参数错误: unknown sessionId");
                    return;
                }
                meter.feed(Base64.getDecoder().decode(json.getString("data")));
            } catch (JSONException | IllegalArgumentException e) {
                sendNotice(40003, "参数错误: bad audio frame (" + e.getMessage() + ")");
            }
        }

        @Override
        public void onSegmentProgress(VoicedAudioMeter.Segment segment) {
            sendResult("progressive", "[stand-in: segment " + segment.index + ", " + String.format(Locale.ROOT,
                    "%.2f", segment.voicedSeconds()) + " s voiced so far]");
        }

        @Override
        public void onSegmentDone(VoicedAudioMeter.Segment segment) {
            sendResult("sentence", "[stand-in: segment " + segment.index + ", " + String.format(Locale.ROOT,
                    "%.2f", segment.voicedSeconds()) + " s voiced audio at " + seconds(segment.startMs) + "-"
                    + seconds(segment.endMs) + " s] ");
        }

        private void sendResult(String msgtype, String words) {
            try {
                JSONObject attributes = new JSONObject();
                attributes.put("retCode", 0);
                attributes.put("sessionId", sessionId);
                attributes.put("msgtype", msgtype);
                JSONArray cw = new JSONArray().put(new JSONObject().put("w", words));
                attributes.put("ws", new JSONArray().put(new JSONObject().put("cw", cw)));
                conn.send(new JSONObject().put("data", new JSONObject().put("attributes", attributes)).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private void sendNotice(int retCode, String message) {
            if (!conn.isOpen()) {
                return;
            }
            try {
                conn.send(new JSONObject().put("retCode", retCode).put("sessionId", sessionId)
                        .put("message", message).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
