// Stand-in for the speech cloud (recognition WebSocket); it measures audio, it does not recognize speech.
package speechcloud;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Local stand-in for the speech cloud the STT library talks to: the WebSocket gateway (path
 * /ws/service/api/LgSpeech_recognition) on 127.0.0.1. It accepts the app keys the backend
 * stand-in serves (sdkType HUAWEI_VOICE_APP_KEY in data/web/keys.json) with any app id.
 * <p>
 * Point the library at it with the setting "itravel.speech.server" = {@link #url()}. The texts it
 * sends back describe the voiced audio it received (segments, seconds); they are not transcripts.
 */
public class SpeechCloudStandIn {
    private final Set<String> appKeys = new HashSet<>();
    private RecognitionServer recognitionServer;

    public SpeechCloudStandIn() throws IOException {
        Map<String, List<Map<String, String>>> keys;
        try (Reader in = Files.newBufferedReader(new File(BackendServer.DATA, "web/keys.json").toPath())) {
            keys = new Gson().fromJson(in, new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
        }
        for (List<Map<String, String>> list : keys.values()) {
            for (Map<String, String> key : list) {
                if ("HUAWEI_VOICE_APP_KEY".equals(key.get("sdkType"))) {
                    appKeys.add(key.get("secretKey"));
                }
            }
        }
    }

    /** Starts the gateway on 127.0.0.1 (port 0: a free one) and returns once it listens. */
    public synchronized void start(int port) throws InterruptedException {
        recognitionServer = new RecognitionServer(this, new InetSocketAddress("127.0.0.1", port));
        recognitionServer.setReuseAddr(true);
        recognitionServer.start();
        recognitionServer.awaitStarted();
    }

    /** value for the setting "itravel.speech.server" */
    public String url() {
        return "ws://127.0.0.1:" + recognitionServer.getPort();
    }

    public synchronized void stop() throws InterruptedException {
        if (recognitionServer != null) {
            recognitionServer.stop(1000);
            recognitionServer = null;
        }
    }

    boolean acceptsAppKey(String key) {
        return appKeys.contains(key);
    }
}
