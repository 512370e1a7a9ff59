package unnamed;

/**
 * A screen that closes on a CloseEvent.
 */
public interface EventSubscriber {
    void onReceiveEvent(CloseEvent event);
}
