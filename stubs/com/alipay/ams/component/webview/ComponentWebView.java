// Stand-in for the Alipay+ component SDK's web view: a plain WebView that knows whether it shows
// in a popup and can round its corners.
package com.alipay.ams.component.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.WebView;

public class ComponentWebView extends WebView {
    public boolean popupMode;

    public ComponentWebView(Context context) {
        super(context);
    }

    /** Rounds the view's corners by 12 dp of the activity's screen. */
    public void setRoundCorner(Activity activity) {
        final float radius = 12 * activity.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
