package unnamed;

import android.app.Activity;

import com.huawei.aurora.ai.audio.stt.converter.RTConverter;

/**
 * The app's voice input over its speech-to-text library: the recognizer records the microphone
 * and streams it to the speech cloud; the text goes to resultListener. The recognizer is built
 * once the app key has come (VoiceAppKeyLoader); a start asked for before that waits for it.
 */
public class VoiceRecorder {
    public Activity activity;
    public RecorderResultListener resultListener;
    public RTConverter recognizer;
    private boolean startAsked;

    /** Starts a session now, or once the recognizer is built. */
    public synchronized void start() {
        if (recognizer != null) {
            recognizer.start();
        } else {
            startAsked = true;
        }
    }

    /** The recognizer built from the app key; null when the config was refused. */
    public synchronized void setRecognizer(RTConverter converter) {
        recognizer = converter;
    }

    /** Starts the session asked for before the recognizer was built. */
    public synchronized void startIfAsked() {
        if (startAsked && recognizer != null) {
            startAsked = false;
            recognizer.start();
        }
    }
}
