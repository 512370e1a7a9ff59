// Stand-in for the Alipay+ webview SDK's page screen: shows the page URL it is started with in a
// plain web view (no SDK bridge, no payment); closing only reports the page cancelled.
package com.alipay.plus.webview.render.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.alipay.ams.component.webview.ComponentWebView;

import unnamed.WebViewPresenter;

public abstract class StandardWebActivity extends Activity {
    /** The intent extras a page is started with, as the SDK starts it. */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE_BAR_MODE = "titleBarMode";
    public static final String EXTRA_HIDE_CLOSE_BUTTON = "hideCloseButton";
    public static final String EXTRA_POPUP_GRAVITY = "popupGravity";
    public static final String EXTRA_OUTSIDE_CLICK_ENABLED = "outsideClickEnabled";

    /** What the page was started with. */
    public static class PageParams {
        public String url;
        public String titleBarMode;
        public boolean hideCloseButton;
        public int popupGravity;
        public boolean outsideClickEnabled;
    }

    public PageParams pageParams = new PageParams();
    public WebView webView;
    public WebViewPresenter webViewPresenter;
    /** Whether the page gives the status bar the page's light style; a subclass may turn it off before onCreate. */
    public boolean applyStatusBarStyle = true;

    /** The page's layout; each kind of page names its own. */
    public int getLayoutId() {
        return 0;
    }

    public String getBridgeClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        pageParams.url = intent.getStringExtra(EXTRA_URL);
        pageParams.titleBarMode = intent.getStringExtra(EXTRA_TITLE_BAR_MODE);
        pageParams.hideCloseButton = intent.getBooleanExtra(EXTRA_HIDE_CLOSE_BUTTON, false);
        pageParams.popupGravity = intent.getIntExtra(EXTRA_POPUP_GRAVITY, 0);
        pageParams.outsideClickEnabled = intent.getBooleanExtra(EXTRA_OUTSIDE_CLICK_ENABLED, false);
        if (applyStatusBarStyle) {
            getWindow().setStatusBarColor(Color.WHITE);
        }
        setContentView(getLayoutId());
        webView = new ComponentWebView(this);
        webViewPresenter = new WebViewPresenter(this);
    }

    /** Back goes back in the page's history, and closes the page at its first page. */
    public void handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            notifyClose();
            finish();
        }
    }

    /** Tells the page's starter that the page closed without a result. */
    public void notifyClose() {
        setResult(RESULT_CANCELED);
    }
}
