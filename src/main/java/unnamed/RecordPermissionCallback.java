package unnamed;

import com.huawei.aurora.ai.audio.stt.error.ErrorInfo;

/**
 * Starts the voice input once the microphone may be used; a refusal goes to the result listener
 * as the speech library's "microphone" error (-10). id tells the caller in the log.
 */
public class RecordPermissionCallback implements PermissionHelper.PermissionCallback {
    private static final int PERMISSION_NOT_GRANTED = -10;

    private final VoiceRecorder recorder;
    private final int id;

    public RecordPermissionCallback(VoiceRecorder recorder, int id) {
        this.recorder = recorder;
        this.id = id;
    }

    @Override
    public void onPermissionResult(boolean granted) {
        Logger.info("VoiceRecorder", id + ": record permission " + granted);
        if (granted) {
            recorder.start();
        } else {
            recorder.resultListener.onError(ErrorInfo.getReadableMessage(PERMISSION_NOT_GRANTED),
                    PERMISSION_NOT_GRANTED);
        }
    }
}
