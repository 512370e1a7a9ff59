package unnamed;

import com.huawei.aurora.ai.audio.stt.RecordStateListener;
import com.huawei.aurora.ai.audio.stt.ResultListener;
import com.huawei.aurora.ai.audio.stt.SttResultData;
import com.huawei.aurora.ai.audio.stt.error.ErrorInfo;

/**
 * Follows one VoiceRecorder's sessions for the speech library. Results become the voice input's
 * text for the recorder's current result listener: every result is a partial text (the sentences
 * so far and the one being recognized); when the session completes, the last text goes once more
 * as the last one. Failures go on with the library's code. The recorder's states go to the log;
 * a recording error is posted on the event bus as an AudioEvent in error state.
 */
public class SpeechSessionListener implements ResultListener<SttResultData>, RecordStateListener {
    private static final String TAG = "VoiceRecorder";

    private final VoiceRecorder recorder;
    private String text;

    public SpeechSessionListener(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onSuccess(SttResultData result) {
        text = result.text.toString() + result.progressive;
        recorder.resultListener.onResult(text, false);
    }

    @Override
    public void onFail(ErrorInfo errorInfo) {
        Logger.warn(TAG, "voice input failed: " + errorInfo);
        recorder.resultListener.onError(errorInfo.getDetail().toString(), errorInfo.code);
    }

    @Override
    public void onComplete() {
        if (text != null && !text.isEmpty()) {
            recorder.resultListener.onResult(text, true);
        }
        text = null;
    }

    @Override
    public void onRecordStart() {
        Logger.info(TAG, "onRecordStart");
    }

    @Override
    public void onRecording(byte[] data) {
    }

    @Override
    public void onRecordStop() {
        Logger.info(TAG, "onRecordStop");
    }

    @Override
    public void onRecordError(Exception ex) {
        Logger.warn(TAG, "onRecordError " + ex);
        EventBusHolder.getInstance().post(new AudioEvent(AudioEvent.STATE_ERROR));
    }

    @Override
    public void onAmplitudeUpdate(int value) {
    }
}
