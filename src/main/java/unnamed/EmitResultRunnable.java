package unnamed;

/**
 * Delivers one voice input result to its page on the UI thread; id tells the caller in the log.
 */
public class EmitResultRunnable implements Runnable {
    private final ResultDispatcher dispatcher;
    private final String json;
    private final int id;

    public EmitResultRunnable(ResultDispatcher dispatcher, String json, int id) {
        this.dispatcher = dispatcher;
        this.json = json;
        this.id = id;
    }

    @Override
    public void run() {
        Logger.debug("EmitResult", id + ": " + json);
        dispatcher.dispatch(json);
    }
}
