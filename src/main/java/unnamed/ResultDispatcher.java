package unnamed;

import java.util.Locale;

/**
 * Hands the voice input's results to the web page that asked for them: each result (JSON) is
 * the argument of the page's JS function.
 */
public class ResultDispatcher implements AudioCallback {
    public final ActivityHolder owner;
    public final String function;

    public ResultDispatcher(ActivityHolder owner, String function) {
        this.owner = owner;
        this.function = function;
    }

    /** Calls the page's function with the JSON; on the UI thread. */
    public void dispatch(String json) {
        owner.getActivity().webView.evaluateJavascript(
                String.format(Locale.ROOT, "javascript:%s('%s')", function, json), null);
    }
}
