package unnamed;

import android.app.Activity;

import com.huawei.aurora.ai.audio.stt.EnvType;
import com.huawei.aurora.ai.audio.stt.SttConfig;
import com.huawei.aurora.ai.audio.stt.SttConverterFactory;

import huawei.w3.selsavan.itravel.common.utils.KHelper;

/**
 * Receives the speech cloud's app key from the remote config and builds the recorder's
 * recognizer with it, the app's id at the cloud (as in the library's sample) and the caller's
 * user id; the session listener follows its sessions. Then the ready task runs (a start asked for
 * meanwhile). id tells the caller in the log.
 */
public class VoiceAppKeyLoader implements KHelper.KeyCallback {
    private static final String TAG = "VoiceRecorder";
    private static final String APP_ID = "YOUR_APP_ID";

    private final VoiceRecorder recorder;
    private final Activity activity;
    private final String uid;
    private final RecorderTask readyTask;
    private final SpeechSessionListener sessionListener;
    private final int id;

    public VoiceAppKeyLoader(VoiceRecorder recorder, Activity activity, String uid,
                             RecorderTask readyTask, SpeechSessionListener sessionListener, int id) {
        this.recorder = recorder;
        this.activity = activity;
        this.uid = uid;
        this.readyTask = readyTask;
        this.sessionListener = sessionListener;
        this.id = id;
    }

    @Override
    public void callback(String appKey) {
        SttConfig config = new SttConfig.Builder(activity, EnvType.PRODUCTION, APP_ID, appKey, uid).build();
        if (config == null) {
            Logger.warn(TAG, id + ": no recognizer, no voice app key");
        }
        recorder.setRecognizer(SttConverterFactory.getInstance().create(config, "cn", sessionListener, sessionListener));
        readyTask.run();
    }
}
