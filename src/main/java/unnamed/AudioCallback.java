package unnamed;

/**
 * Who receives the voice input's results instead of the React Native event.
 */
public interface AudioCallback {
}
