package unnamed;

/**
 * A page that wants to hear when the text it had read aloud has ended.
 */
public interface SpeakViewCallback {
}
