package unnamed;

/**
 * Posts tasks to the main thread after a delay; the name is for the log.
 */
public final class TaskDispatcher {
    private TaskDispatcher() {
    }

    public static void post(String name, Runnable task, long delayMillis) {
        UiThread.handler.postDelayed(task, delayMillis);
    }
}
