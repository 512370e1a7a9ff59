package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.aurora.ai.audio.stt.EnvType;
import com.huawei.aurora.ai.audio.stt.SttConfig;
import com.huawei.aurora.ai.audio.stt.SttConverterFactory;
import com.selsavan.scnetwork.RemoteConfig;

/**
 * Receives the speech cloud's app key from the remote config and builds the recorder's
 * recognizer with it: the app id and, when set, the cloud's address ("HUAWEI_VOICE_GATEWAY")
 * come from the same config, the user id from the caller; the audio task follows its sessions.
 * Then the ready task runs (a start asked for meanwhile). id tells the caller in the log.
 */
public class VoiceAppKeyLoader implements RemoteConfig.Callback {
    private static final String TAG = "VoiceRecorder";

    private final VoiceRecorder recorder;
    private final Activity activity;
    private final String uid;
    private final RecorderTask readyTask;
    private final AudioRecordTask audioTask;
    private final int id;

    public VoiceAppKeyLoader(VoiceRecorder recorder, Activity activity, String uid,
                             RecorderTask readyTask, AudioRecordTask audioTask, int id) {
        this.recorder = recorder;
        this.activity = activity;
        this.uid = uid;
        this.readyTask = readyTask;
        this.audioTask = audioTask;
        this.id = id;
    }

    @Override
    public void onResult(String appKey) {
        RemoteConfig.LocalStore store = RemoteConfig.instance.localStore;
        String gateway = store.getData("HUAWEI_VOICE_GATEWAY");
        SttConfig config = new SttConfig.Builder(activity, EnvType.PRODUCTION,
                store.getData("HUAWEI_VOICE_APP_ID"), appKey, uid)
                .gatewayUrl(TextUtils.isEmpty(gateway) ? null : gateway)
                .build();
        if (config == null) {
            Logger.warn(TAG, id + ": no recognizer, check the voice app id and key");
        }
        recorder.setRecognizer(SttConverterFactory.getInstance().create(config, "cn", audioTask, audioTask));
        readyTask.run();
    }
}
