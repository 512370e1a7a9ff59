package unnamed;

import org.json.JSONObject;

/**
 * Handles a named page event; true when it consumed the event.
 */
public interface EventHandler {
    boolean handle(String event, JSONObject params);
}
