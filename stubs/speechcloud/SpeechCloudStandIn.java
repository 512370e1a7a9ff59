// Stand-in for the speech cloud (recognition/translation WebSocket and /jwt/token endpoint); it measures audio, it does not recognize speech.
package speechcloud;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local stand-in for the speech cloud the STT library talks to. It listens on 127.0.0.1 only:
 * the WebSocket gateway (paths /ws/service/api/LgSpeech_recognition and LgSpeech_translate) on
 * one port and the token endpoint (POST /jwt/token) on another.
 * <p>
 * Point the library at it with SttConfig.Builder#gatewayUrl(standIn.gatewayUrl()) and
 * #tokenUrl(standIn.tokenUrl()). The texts it sends back describe the voiced audio it received
 * (segments, seconds, frames); they are not transcripts.
 */
public class SpeechCloudStandIn {

    public final String appId;
    public final String appKey;
    /** access tokens issued by the token endpoint, with their expiry time in ms */
    public final Map<String, Long> issuedTokens = new ConcurrentHashMap<>();

    private RecognitionServer recognitionServer;
    private TokenEndpoint tokenEndpoint;

    /**
     * @param appId  the app id it accepts (X-HW-ID, token "appid"); null accepts any
     * @param appKey the app key it accepts (X-HW-APPKEY); null accepts any non-empty key
     */
    public SpeechCloudStandIn(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * Starts both servers on 127.0.0.1 and returns once they listen.
     *
     * @param wsPort   port of the WebSocket gateway, 0 for a free one
     * @param httpPort port of the token endpoint, 0 for a free one
     */
    public synchronized void start(int wsPort, int httpPort) throws IOException, InterruptedException {
        tokenEndpoint = new TokenEndpoint(this, new InetSocketAddress("127.0.0.1", httpPort));
        tokenEndpoint.start();
        recognitionServer = new RecognitionServer(this, new InetSocketAddress("127.0.0.1", wsPort));
        recognitionServer.setReuseAddr(true);
        recognitionServer.start();
        recognitionServer.awaitStarted();
    }

    public int getWsPort() {
        return recognitionServer.getBoundPort();
    }

    public int getHttpPort() {
        return tokenEndpoint.getPort();
    }

    /** value for SttConfig.Builder#gatewayUrl */
    public String gatewayUrl() {
        return "ws://127.0.0.1:" + getWsPort();
    }

    /** value for SttConfig.Builder#tokenUrl */
    public String tokenUrl() {
        return "http://127.0.0.1:" + getHttpPort();
    }

    public synchronized void stop() throws InterruptedException {
        if (recognitionServer != null) {
            recognitionServer.stop(1000);
            recognitionServer = null;
        }
        if (tokenEndpoint != null) {
            tokenEndpoint.stop();
            tokenEndpoint = null;
        }
    }

    boolean acceptsAppId(String id) {
        return id != null && !id.isEmpty() && (appId == null || appId.equals(id));
    }

    boolean acceptsAppKey(String key) {
        return key != null && !key.isEmpty() && (appKey == null || appKey.equals(key));
    }

    boolean acceptsToken(String token) {
        Long expiry = token == null ? null : issuedTokens.get(token);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    /**
     * java speechcloud.SpeechCloudStandIn [wsPort] [httpPort] [appId] [appKey]
     */
    public static void main(String[] args) throws Exception {
        int wsPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        SpeechCloudStandIn standIn = new SpeechCloudStandIn(args.length > 2 ? args[2] : null,
                args.length > 3 ? args[3] : null);
        standIn.start(wsPort, httpPort);
        System.out.println("speech cloud stand-in: gatewayUrl=" + standIn.gatewayUrl()
                + " tokenUrl=" + standIn.tokenUrl());
        Thread.currentThread().join();
    }
}
