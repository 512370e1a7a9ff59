package unnamed;

/**
 * Counts the app's sessions: each resume of the start screen is one.
 */
public final class SessionTracker {
    private static final SessionTracker INSTANCE = new SessionTracker();

    public static int sessions;

    public static SessionTracker getInstance() {
        return INSTANCE;
    }

    public static void resume() {
        sessions++;
    }
}
