package unnamed;

/**
 * A change of the voice input, posted on the app's event bus; state 2 is a recording error.
 */
public class AudioEvent {
    public static final int STATE_ERROR = 2;

    public final int state;

    public AudioEvent(int state) {
        this.state = state;
    }
}
