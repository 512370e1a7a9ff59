package unnamed;

import android.webkit.WebView;

import huawei.w3.selsavan.itravel.business.common.advertise.HeyCarsLocationCallback;

import java.lang.ref.WeakReference;

/**
 * Runs a JS callback of a web page (on the UI thread): calls the page's function with the
 * argument as JSON. The kind is the caller's tag; 2 is the H5 location callback.
 */
public final class EvaluateRunnable implements Runnable {
    private final int kind;
    private final String function;
    private final Object argument;
    private final WeakReference<WebView> webView;

    public EvaluateRunnable(int kind, String function, Object argument, WeakReference<WebView> webView) {
        this.kind = kind;
        this.function = function;
        this.argument = argument;
        this.webView = webView;
    }

    @Override
    public void run() {
        if (webView.get() != null) {
            HeyCarsLocationCallback.evaluateCallback(function, argument, webView);
        }
    }

    @Override
    public String toString() {
        return "EvaluateRunnable " + kind + " " + function;
    }
}
