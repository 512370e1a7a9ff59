package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The handlers of page events by event name (e.g. "EVENT_POPUP_CLOSE_BUTTON_CLICK").
 */
public final class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();

    public final Map<String, EventHandler> handlers = new ConcurrentHashMap<>();

    private EventCenter() {
    }

    public static EventCenter getInstance() {
        return INSTANCE;
    }
}
