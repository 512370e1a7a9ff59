// Stand-in for Tencent's X5 web view (TBS SDK, whose core loads at run time from Tencent's
// servers): without the X5 core the SDK shows the system WebView, and so does this one.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Runs the script in the page; the callback gets what it returns. */
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
    }
}
