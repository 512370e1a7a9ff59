// Stand-in for the speech cloud's LgSpeech_recognition/LgSpeech_translate WebSocket service; results describe the voiced audio received, not its words.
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
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Protocol, as the library's WebSocketDataSender speaks it:
 * <ul>
 * <li>handshake: unknown path or app id (X-HW-ID) is refused with HTTP 404;</li>
 * <li>on open: {"retCode":0,"sessionId":..,"message":"success"}, or a non-zero retCode with
 * "参数错误: .." for bad URL parameters and "鉴权失败: .." for a bad X-HW-APPKEY / X-HW-TOKEN, then
 * close;</li>
 * <li>client frames {"sessionId":..,"data":"base64 pcm"} and {"end":true};</li>
 * <li>results {"data":{"attributes":{"retCode":0,"msgtype":"progressive"|"sentence","ws":[{"cw":
 * [{"w":..}]}]}}} (plus "doneText" when translating), one "sentence" per voiced segment;</li>
 * <li>after "end": the last sentence, then close 1000. Cloud VAD (bos/eos in ms): a
 * "连接关闭" notice, then close 1000.</li>
 * </ul>
 */
public class RecognitionServer extends WebSocketServer {
    public static final String PATH_RECOGNITION = "/ws/service/api/LgSpeech_recognition";
    public static final String PATH_TRANSLATE = "/ws/service/api/LgSpeech_translate";
    public static final int VAD_OFF = 999999999;

    private final SpeechCloudStandIn cloud;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "speechcloud-vad");
        t.setDaemon(true);
        return t;
    });

    public RecognitionServer(SpeechCloudStandIn cloud, InetSocketAddress address) {
        super(address);
        this.cloud = cloud;
    }

    void awaitStarted() throws InterruptedException {
        if (!started.await(5, TimeUnit.SECONDS) || startError != null) {
            throw new IllegalStateException("speech cloud stand-in did not start", startError);
        }
    }

    int getBoundPort() {
        return getPort();
    }

    @Override
    public void stop(int timeout) throws InterruptedException {
        scheduler.shutdownNow();
        super.stop(timeout);
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
            ClientHandshake request) throws InvalidDataException {
        ServerHandshakeBuilder builder = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        String path = request.getResourceDescriptor();
        int q = path.indexOf('?');
        path = q < 0 ? path : path.substring(0, q);
        // Java-WebSocket answers a refused handshake with HTTP 404.
        if (!PATH_RECOGNITION.equals(path) && !PATH_TRANSLATE.equals(path)) {
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "no such service: " + path);
        }
        if (!cloud.acceptsAppId(request.getFieldValue("X-HW-ID"))) {
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "unknown app id");
        }
        return builder;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String descriptor = handshake.getResourceDescriptor();
        Map<String, String> params = parseQuery(descriptor);
        boolean translate = descriptor.startsWith(PATH_TRANSLATE);

        String authError = checkAuth(handshake);
        if (authError != null) {
            refuse(conn, 40101, "鉴权失败: " + authError);
            return;
        }
        String paramError = checkParams(params, translate);
        if (paramError != null) {
            refuse(conn, 40001, "参数错误: " + paramError);
            return;
        }
        Session session = new Session(conn, params, translate);
        conn.setAttachment(session);
        JSONObject reply = new JSONObject();
        try {
            reply.put("retCode", 0);
            reply.put("sessionId", session.sessionId);
            reply.put("message", "success");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        conn.send(reply.toString());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Session session = conn.getAttachment();
        if (session == null) {
            return;
        }
        session.onClientMessage(message);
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

    private String checkAuth(ClientHandshake handshake) {
        String key = handshake.getFieldValue("X-HW-APPKEY");
        String token = handshake.getFieldValue("X-HW-TOKEN");
        if (!key.isEmpty()) {
            return cloud.acceptsAppKey(key) ? null : "X-HW-APPKEY does not match the app";
        }
        if (token.startsWith("Bearer ")) {
            return cloud.acceptsToken(token.substring(7)) ? null : "X-HW-TOKEN unknown or expired";
        }
        return "neither X-HW-APPKEY nor X-HW-TOKEN given";
    }

    private static String checkParams(Map<String, String> params, boolean translate) {
        for (String required : new String[]{"appId", "userId", "bos", "eos"}) {
            if (isEmpty(params.get(required))) {
                return "missing " + required;
            }
        }
        try {
            Integer.parseInt(params.get("bos"));
            Integer.parseInt(params.get("eos"));
        } catch (NumberFormatException e) {
            return "bos/eos must be numbers";
        }
        if (translate) {
            if (isEmpty(params.get("from")) || isEmpty(params.get("to"))) {
                return "translation needs from and to";
            }
            String flag = params.get("flag");
            if (flag != null && !flag.matches("[123]")) {
                return "flag must be 1, 2 or 3";
            }
        } else {
            if (isEmpty(params.get("lang"))) {
                return "missing lang";
            }
            if (!"pcm_s16le".equals(params.get("codec")) || !"16000".equals(params.get("bitrate"))) {
                return "only codec=pcm_s16le, bitrate=16000 is supported";
            }
        }
        return null;
    }

    private static void refuse(WebSocket conn, int retCode, String message) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("retCode", retCode);
            reply.put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        conn.send(reply.toString());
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

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String seconds(long ms) {
        return String.format(Locale.ROOT, "%.2f", ms / 1000.0);
    }

    /** One recognition session: one WebSocket connection. */
    class Session implements VoicedAudioMeter.Events {
        final WebSocket conn;
        final String sessionId = UUID.randomUUID().toString();
        final boolean translate;
        final String to;
        final String flag;
        final int bosMs;
        final int eosMs;
        final VoicedAudioMeter meter = new VoicedAudioMeter(this);
        volatile boolean ended;

        Session(WebSocket conn, Map<String, String> params, boolean translate) {
            this.conn = conn;
            this.translate = translate;
            this.to = params.get("to");
            this.flag = params.containsKey("flag") ? params.get("flag") : "3";
            this.bosMs = Integer.parseInt(params.get("bos"));
            this.eosMs = Integer.parseInt(params.get("eos"));
        }

        void onClientMessage(String message) {
            if (ended) {
                return;
            }
            try {
                JSONObject json = new JSONObject(message);
                if (json.optBoolean("end", false)) {
                    ended = true;
                    finishSegments();
                    conn.close(CloseFrame.NORMAL, "end of audio");
                    return;
                }
                if (!sessionId.equals(json.optString("sessionId"))) {
                    sendNotice(40002, "参数错误: unknown sessionId");
                    return;
                }
                byte[] pcm = Base64.getDecoder().decode(json.getString("data"));
                meter.feed(pcm);
                checkCloudVad();
            } catch (JSONException | IllegalArgumentException e) {
                sendNotice(40003, "参数错误: bad audio frame (" + e.getMessage() + ")");
            }
        }

        private void finishSegments() {
            meter.finish();
            if (meter.segmentCount == 0) {
                sendResult("sentence", "[stand-in: no voiced audio in " + seconds(meter.receivedMs())
                        + " s received]", null);
            }
        }

        /** bos: no voice within bosMs; eos: eosMs of silence after voice. */
        private void checkCloudVad() {
            long now = meter.receivedMs();
            String reason = null;
            if (meter.segmentCount == 0 && bosMs > 0 && bosMs < VAD_OFF && now >= bosMs) {
                reason = "bos: no voice within " + bosMs + " ms";
            } else if (meter.segmentCount > 0 && eosMs > 0 && eosMs < VAD_OFF && now - meter.lastVoicedEndMs >= eosMs) {
                reason = "eos: " + eosMs + " ms of silence after voice";
            }
            if (reason == null) {
                return;
            }
            ended = true;
            finishSegments();
            final String notice = "连接关闭 (" + reason + ")";
            // The client drops queued results when it sees the notice, so let them arrive first.
            scheduler.schedule(() -> {
                sendNotice(0, notice);
                conn.close(CloseFrame.NORMAL, notice);
            }, 300, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onSegmentProgress(VoicedAudioMeter.Segment segment) {
            String text = "[stand-in: segment " + segment.index + ", " + String.format(Locale.ROOT, "%.2f",
                    segment.voicedSeconds()) + " s voiced so far]";
            sendResult("progressive", text, "1".equals(flag) ? translation(segment) : null);
        }

        @Override
        public void onSegmentDone(VoicedAudioMeter.Segment segment) {
            String text = "[stand-in: segment " + segment.index + ", " + String.format(Locale.ROOT, "%.2f",
                    segment.voicedSeconds()) + " s voiced audio at " + seconds(segment.startMs) + "-"
                    + seconds(segment.endMs) + " s] ";
            sendResult("sentence", text, "3".equals(flag) ? null : translation(segment));
        }

        private String translation(VoicedAudioMeter.Segment segment) {
            return translate ? "[stand-in translation to " + to + ": segment " + segment.index + ", "
                    + String.format(Locale.ROOT, "%.2f", segment.voicedSeconds()) + " s voiced] " : null;
        }

        private void sendResult(String msgtype, String words, String doneText) {
            try {
                JSONObject attributes = new JSONObject();
                attributes.put("retCode", 0);
                attributes.put("sessionId", sessionId);
                attributes.put("msgtype", msgtype);
                JSONArray cw = new JSONArray().put(new JSONObject().put("w", words));
                attributes.put("ws", new JSONArray().put(new JSONObject().put("cw", cw)));
                if (doneText != null) {
                    attributes.put("doneText", doneText);
                }
                JSONObject data = new JSONObject().put("attributes", attributes);
                conn.send(new JSONObject().put("data", data).toString());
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
