package unnamed;

/**
 * Asks the open screens to close.
 */
public class CloseEvent {
}
