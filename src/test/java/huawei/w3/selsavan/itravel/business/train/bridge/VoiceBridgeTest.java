/*
 * Drives the voice bridge the way the JS would, through RNTestHost calls to RNJsToNativeManager,
 * and checks the promises, log lines and emitted RecordResult events that come back. Before each
 * test there is a fresh React host with the login module open, VoiceManager's static manager field
 * is cleared and microphone permission is granted. After each test, close() clears the speech
 * server property, the AudioRecord source and any cloud the test started. Voice input goes to
 * whatever address the itravel.speech.server property holds, so a test sets it before startRecord.
 * speakIntoMicrophone paces the PCM resource into the shadow AudioRecord, and waitForResults polls
 * the recorded emit calls until a predicate matches.
 */
package huawei.w3.selsavan.itravel.business.train.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import backend.BackendServer;

import com.facebook.react.bridge.JavaScriptModuleRegistry;
import com.facebook.react.bridge.ReadableMap;

import huawei.w3.selsavan.itravel.business.train.TrainActivity;
import huawei.w3.selsavan.itravel.business.train.manager.VoiceManager;
import huawei.w3.selsavan.itravel.rn.RNTestHost;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

import speechcloud.SpeechCloudStandIn;

import unnamed.VoiceRecorder;

/**
 * The JS reads text aloud and takes voice input through RNJsToNativeManager: the Baidu TTS
 * stand-in speaks the text; the speech library streams the microphone (a spoken PCM file played
 * into Robolectric's AudioRecord in real time) to the speech cloud stand-in, and the results come
 * to the JS as "RecordResult" events.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceBridgeTest {
    private static final String MODULE = "RNJsToNativeManager";
    /**
     * System property that points voice input at a speech cloud; set before startRecord and
     * cleared in close() after every test.
     */
    private static final String SERVER = "itravel.speech.server";

    /**
     * JUnit makes a new instance for each test, so this is null unless the current test started a
     * cloud.
     */
    private SpeechCloudStandIn cloud;

    @BeforeClass
    public static void startBackend() throws IOException {
        // Port 0 lets the backend take any free port; it is started once for the whole class.
        BackendServer.start(0);
    }

    @AfterClass
    public static void forgetReactInstance() {
        // Drops the React instance so a later test class builds its own.
        RNTestHost.reset();
    }

    @Before
    public void open() throws ReflectiveOperationException {
        RNTestHost.reset();
        // Clears VoiceManager's static manager by reflection, so the synthesizer and recorder of
        // an earlier test do not carry over through that static.
        Field manager = VoiceManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        // Granted before the page opens, since voice input records from the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RNTestHost.prepareBundles();
        RNTestHost.open("login", "Login", null);
    }

    @After
    public void close() throws InterruptedException {
        System.clearProperty(SERVER);
        ShadowAudioRecord.clearSource();
        if (cloud != null) {
            cloud.stop();
        }
    }

    @Test
    public void speakResolvesOnceTheSentenceHasBeenRead() {
        RNTestHost.JsPromise promise = new RNTestHost.JsPromise();
        RNTestHost.call(MODULE, "speak", "航班已登机", "0", promise.resolve, promise.reject);
        // Allows up to four awaits, as reading a sentence aloud can outlast one await.
        for (int i = 0; i < 4 && !promise.settled(); i++) {
            promise.await();
        }
        assertTrue("not read to its end (TrainActivity sets the synthesizer up; the TTS stand-in speaks with espeak-ng)", promise.settled());
        // A finished reading resolves with a map whose code is "0".
        assertEquals("0", ((ReadableMap) promise.resolved.get(0)).getString("code"));
    }

    @Test
    public void stopEndsTheReadingWithoutItsFinish() {
        RNTestHost.JsPromise promise = new RNTestHost.JsPromise();
        RNTestHost.call(MODULE, "speak", "航班已登机", "0", promise.resolve, promise.reject);
        // The JS stops it while it is being read (the app logs the playback's start).
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("MessageListener").stream()
                .noneMatch(log -> log.msg.startsWith("播放开始")); i++) {
            sleep(50);
        }
        RNTestHost.call(MODULE, "stop");
        // A stopped reading neither resolves nor rejects, so after one await the promise is still
        // unsettled.
        promise.await();
        assertFalse(promise.settled());
    }

    @Test
    public void speakStillReadsAfterAPageOpenedOverTheFirstCloses() throws Exception {
        Field synthesizer = VoiceManager.class.getDeclaredField("synthesizer");
        synthesizer.setAccessible(true);
        // Keeps the synthesizer the first page set up, so the loop below can tell when the second
        // page has replaced it.
        Object first = synthesizer.get(VoiceManager.getInstance());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainActivity.class)
                .putExtra(TrainActivity.EXTRA_MODULE, "login");
        ActivityController<TrainActivity> second = Robolectric.buildActivity(TrainActivity.class, intent).setup();
        // Settles up to 100 times until VoiceManager holds a different synthesizer, meaning the
        // second TrainActivity has set up its own.
        for (int i = 0; i < 100 && synthesizer.get(VoiceManager.getInstance()) == first; i++) {
            RNTestHost.settle();
        }
        // Closing the second page must leave speech working; the speak test then runs against what
        // remains.
        second.pause().stop().destroy();
        speakResolvesOnceTheSentenceHasBeenRead();
    }

    @Test
    public void voiceInputGoesToTheCloudAndStopGivesTheLastText() throws Exception {
        cloud = new SpeechCloudStandIn();
        cloud.start(0);
        // Port 0 gave the cloud a free port, and its url is where voice input will now connect.
        System.setProperty(SERVER, cloud.url());
        speakIntoMicrophone();

        RNTestHost.call(MODULE, "startRecord", "7");
        // Returns every RecordResult so far once any of them mentions "voiced audio at"; the first
        // in the list is still a progress result ending " s voiced so far]".
        List<ReadableMap> partial = waitForResults(r -> r.getString("result").contains("voiced audio at"));
        RNTestHost.call(MODULE, "stopRecord");
        // Code "1" marks the final result that stopRecord produces.
        List<ReadableMap> results = waitForResults(r -> "1".equals(r.getString("code")));

        String first = partial.get(0).getString("result");
        assertTrue(first, first.startsWith("[stand-in: segment 1, ") && first.endsWith(" s voiced so far]"));
        // The whole file reached the cloud: 1.10 s, of which 0.96 s voiced.
        ReadableMap last = results.get(results.size() - 1);
        assertEquals("1", last.getString("code"));
        assertEquals("[stand-in: segment 1, 0.96 s voiced audio at 0.00-1.10 s]", last.getString("result").trim());
        // Each event carries the index passed to startRecord, and every event except the last has
        // code "0".
        for (ReadableMap result : results) {
            assertEquals("7", result.getString("index"));
            assertTrue(result.getString("code"), result == last || "0".equals(result.getString("code")));
        }
    }

    @Test
    public void anUnreachableCloudEndsTheInputWithTheLibrarysError() throws Exception {
        int port;
        // Binds a free port and closes it straight away, so the address very likely has no
        // listener and the connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(SERVER, "ws://127.0.0.1:" + port);
        speakIntoMicrophone();

        RNTestHost.call(MODULE, "startRecord", "8");
        // Code "2" is the error result that ends the input.
        List<ReadableMap> results = waitForResults(r -> "2".equals(r.getString("code")));

        assertEquals("8", results.get(results.size() - 1).getString("index"));
        // The recorder logs the library's error code, here -2 for the failed connection.
        assertTrue(ShadowLog.getLogsForTag("VoiceRecorder").stream()
                .anyMatch(log -> log.msg.startsWith("voice input failed: -2, ")));
    }

    @Test
    public void anInputThatRunsIntoItsTimeLimitAfterAFailedOneEndsWithTheLimitsError() throws Exception {
        // Runs the failed input first, so this input starts after a failure on the same recorder.
        anUnreachableCloudEndsTheInputWithTheLibrarysError();
        // Waits up to about five seconds for the recorder to log onRecordStop, then 200 ms more,
        // before a new input begins.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("VoiceRecorder").stream()
                .noneMatch(log -> log.msg.equals("onRecordStop")); i++) {
            sleep(50);
        }
        sleep(200);
        cloud = new SpeechCloudStandIn();
        cloud.start(0);
        System.setProperty(SERVER, cloud.url());
        Field recorder = VoiceManager.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        ((VoiceRecorder) recorder.get(VoiceManager.getInstance())).recognizer.setParamPreserve("sdk_duration", "1");

        RNTestHost.call(MODULE, "startRecord", "9");
        // Also matches on index 9, because the earlier input's code "2" event is still among the
        // recorded calls.
        waitForResults(r -> "9".equals(r.getString("index")) && "2".equals(r.getString("code")));
        assertTrue(ShadowLog.getLogsForTag("VoiceRecorder").stream()
                .anyMatch(log -> log.msg.startsWith("voice input failed: -1, ")));
    }

    @Test
    public void settingVoiceUpLeavesNoThreadRunning() {
        // Waits up to about five seconds for any voice setup thread to end before asserting that
        // none is left.
        for (int i = 0; i < 100 && voiceInitThreads() > 0; i++) {
            sleep(50);
        }
        assertEquals(0, voiceInitThreads());
    }

    private static long voiceInitThreads() {
        // Counts live threads whose name is exactly "Voiceinit-thread".
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("Voiceinit-thread")).count();
    }

    /** The microphone hears the spoken file in real time, then silence. */
    public static void speakIntoMicrophone() throws IOException {
        byte[] speech;
        try (InputStream in = VoiceBridgeTest.class.getResourceAsStream("/speech/qu_beijing.pcm")) {
            speech = in.readAllBytes();
        }
        AtomicInteger played = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                // Sleeps as long as the requested bytes take at 32000 bytes per second; for
                // example, a 3200-byte read sleeps 100 ms.
                sleep(size * 1000L / 32000);
                // getAndAdd moves the shared file offset forward by every read's size, even after
                // the file has ended.
                int from = played.getAndAdd(size);
                // Zeros the whole request first, so a short last slice and everything after the
                // file are silence.
                Arrays.fill(data, offset, offset + size, (byte) 0);
                if (from < speech.length) {
                    System.arraycopy(speech, from, data, offset, Math.min(size, speech.length - from));
                }
                // Always reports the full size, so the recorder never sees a short or failed read.
                return size;
            }
        });
    }

    /** The RecordResult events so far, once one matches, at most about fifteen seconds. */
    private static List<ReadableMap> waitForResults(Predicate<ReadableMap> until) {
        List<ReadableMap> results = new ArrayList<>();
        // Up to 150 passes of 100 ms; each pass rebuilds the list from every emit call recorded
        // since the React host was reset, so earlier events of the same test are included.
        for (int i = 0; i < 150 && results.stream().noneMatch(until); i++) {
            sleep(100);
            results.clear();
            for (JavaScriptModuleRegistry.Call call : RNTestHost.context().getCatalystInstance()
                    .getJSModuleRegistry().getCalls("RCTDeviceEventEmitter", "emit")) {
                if ("RecordResult".equals(call.args[0])) {
                    results.add((ReadableMap) call.args[1]);
                }
            }
        }
        // Fails with the events it saw when none matched in time.
        assertTrue(String.valueOf(results), results.stream().anyMatch(until));
        return results;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Puts back the interrupt flag that throwing InterruptedException cleared.
            Thread.currentThread().interrupt();
        }
    }
}
