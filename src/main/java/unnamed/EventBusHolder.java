/*
 * Returns greenrobot EventBus's default instance, so callers post and subscribe on one shared bus.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus.
 */
public final class EventBusHolder {
    private EventBusHolder() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
