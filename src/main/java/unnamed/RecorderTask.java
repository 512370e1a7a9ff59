package unnamed;

/**
 * A task the app runs later, told apart by id: VOICE_INPUT_READY (25) starts the voice input its
 * VoiceRecorder was asked for before the recognizer was built.
 */
public class RecorderTask implements Runnable {
    public static final int VOICE_INPUT_READY = 25;

    private final Object target;
    private final int id;

    public RecorderTask(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case VOICE_INPUT_READY:
                ((VoiceRecorder) target).startIfAsked();
                break;
            default:
                break;
        }
    }
}
