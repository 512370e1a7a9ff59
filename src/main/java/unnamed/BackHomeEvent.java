package unnamed;

/**
 * Asks the screens over the home page to close, so that the home page shows.
 */
public class BackHomeEvent {
    public final Object data;

    public BackHomeEvent(Object data) {
        this.data = data;
    }
}
