package unnamed;

import android.app.Activity;

/**
 * The web page (a WebviewActivity, its host) that asked for a text to be read aloud; the end is
 * sent to its JS.
 */
public class WebviewHolder implements SpeakViewCallback {
    public final Activity host;

    public WebviewHolder(Activity host) {
        this.host = host;
    }
}
