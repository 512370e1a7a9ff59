// Stand-in for the Baidu TTS SDK's engine (com.baidu.tts.client.SpeechSynthesizer): espeak-ng speaks the text into a WAV file.
package com.baidu.tts.client;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The engine, one per process. Each utterance is synthesized on the engine's thread: espeak-ng
 * (when the machine has it) speaks the text with the speaker, speed, pitch and volume set, into
 * {@code <cache>/baidu_tts/utterance_<id>.wav}; the audio then "plays" in real time, with
 * progress in characters, and the listener hears start, data, progress and finish. Without
 * espeak-ng, or when it fails, the listener gets onError with {@link #ERROR_SYNTHESIZE}.
 */
public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";

    /** This stand-in's codes: speak before initTts succeeded. */
    public static final int ERROR_NOT_INITIALIZED = -1;
    /** initTts without a context, app id, API key or secret key. */
    public static final int ERROR_AUTH = -2;
    /** The cloud could not speak the text (here: espeak-ng missing or failing). */
    public static final int ERROR_SYNTHESIZE = -3;

    private static final long PROGRESS_STEP_MS = 100;

    private static SpeechSynthesizer instance;

    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;
    private final Map<String, String> params = new ConcurrentHashMap<>();
    private ExecutorService engine;
    private final AtomicInteger utterances = new AtomicInteger();
    /** Raised by stop: utterances of an older generation end quietly. */
    private final AtomicInteger generation = new AtomicInteger();

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /** 0 when the engine is ready; {@link #ERROR_AUTH} when a credential or the context is missing. */
    public synchronized int initTts(TtsMode mode) {
        if (context == null || isEmpty(appId) || isEmpty(apiKey) || isEmpty(secretKey)) {
            return ERROR_AUTH;
        }
        if (engine == null) {
            engine = Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "baidu-tts-engine");
                thread.setDaemon(true);
                return thread;
            });
        }
        return 0;
    }

    /** Queues the text; 0 when queued. The outcome goes to the listener. */
    public synchronized int speak(String text) {
        if (engine == null) {
            return ERROR_NOT_INITIALIZED;
        }
        String utteranceId = String.valueOf(utterances.getAndIncrement());
        int gen = generation.get();
        Map<String, String> snapshot = new ConcurrentHashMap<>(params);
        engine.execute(() -> utter(utteranceId, text, snapshot, gen));
        return 0;
    }

    /** Ends the utterance being spoken and drops the queued ones; none of them reports a finish. */
    public int stop() {
        generation.incrementAndGet();
        return 0;
    }

    public synchronized int release() {
        stop();
        if (engine != null) {
            engine.shutdownNow();
            engine = null;
        }
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
        return 0;
    }

    private void utter(String id, String text, Map<String, String> params, int gen) {
        SpeechSynthesizerListener l = listener;
        if (gen != generation.get() || l == null) {
            return;
        }
        l.onSynthesizeStart(id);
        File wav = new File(new File(context.getCacheDir(), "baidu_tts"), "utterance_" + id + ".wav");
        byte[] pcm;
        int sampleRate;
        try {
            ByteBuffer data = speakToFile(text, params, wav);
            sampleRate = data.getInt();
            pcm = new byte[data.remaining()];
            data.get(pcm);
        } catch (IOException e) {
            l.onError(id, new SpeechError(ERROR_SYNTHESIZE, "online synthesis failed: " + e.getMessage()));
            return;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        if (gen != generation.get()) {
            return;
        }
        l.onSynthesizeDataArrived(id, pcm, text.length(), 0);
        l.onSynthesizeFinish(id);
        l.onSpeechStart(id);
        long durationMs = pcm.length * 1000L / (sampleRate * 2L);
        for (long played = 0; played < durationMs; ) {
            long step = Math.min(PROGRESS_STEP_MS, durationMs - played);
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            if (gen != generation.get()) {
                return;
            }
            played += step;
            l.onSpeechProgressChanged(id, (int) (text.length() * played / durationMs));
        }
        l.onSpeechFinish(id);
    }

    /**
     * espeak-ng speaks the text into the WAV file; gives the sample rate followed by the PCM data.
     * Mandarin when the text has Chinese characters, else English; speakers 1 and 3 are male.
     */
    private static ByteBuffer speakToFile(String text, Map<String, String> params, File wav)
            throws IOException, InterruptedException {
        File dir = wav.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String speaker = params.getOrDefault(PARAM_SPEAKER, "0");
        String voice = (text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)
                ? "cmn" : "en") + ("1".equals(speaker) || "3".equals(speaker) ? "+m3" : "+f3");
        int speed = number(params.get(PARAM_SPEED), 5);
        int pitch = number(params.get(PARAM_PITCH), 5);
        int volume = number(params.get(PARAM_VOLUME), 5);
        Process process = new ProcessBuilder("espeak-ng", "-v", voice,
                "-s", String.valueOf(100 + speed * 15), "-p", String.valueOf(Math.min(99, pitch * 10)),
                "-a", String.valueOf(volume * 200 / 15), "-w", wav.getPath(), "--stdin")
                .redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(text.getBytes(StandardCharsets.UTF_8));
        }
        String output = readAll(process.getInputStream());
        int exit = process.waitFor();
        if (exit != 0 || !wav.isFile()) {
            throw new IOException("espeak-ng exited with " + exit + ": " + output.trim());
        }
        return wavData(Files.readAllBytes(wav.toPath()));
    }

    /** The sample rate (an int) followed by the samples of a 16-bit mono WAV file. */
    private static ByteBuffer wavData(byte[] wav) throws IOException {
        ByteBuffer buf = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int sampleRate = 0;
        int pos = 12;
        while (pos + 8 <= wav.length) {
            String chunk = new String(wav, pos, 4, StandardCharsets.US_ASCII);
            int size = buf.getInt(pos + 4);
            if ("fmt ".equals(chunk)) {
                sampleRate = buf.getInt(pos + 12);
            } else if ("data".equals(chunk) && sampleRate > 0) {
                int length = Math.min(size, wav.length - pos - 8);
                ByteBuffer out = ByteBuffer.allocate(4 + length);
                out.putInt(sampleRate).put(wav, pos + 8, length).flip();
                return out;
            }
            pos += 8 + size;
        }
        throw new IOException("not a WAV file with audio");
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
