package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.plus.webview.card.R;
import com.alipay.plus.webview.render.page.StandardWebActivity;

/**
 * Puts a card page's web view into its popup and loads the page's URL.
 */
public class WebViewPresenter {
    private final StandardWebActivity page;

    public WebViewPresenter(StandardWebActivity page) {
        this.page = page;
    }

    /**
     * Adds the web view under the popup's title bar, filling the rest of the popup, and loads the
     * URL the page was started with.
     */
    public void attach(Activity activity) {
        ViewGroup root = activity.findViewById(R.id.root_activity);
        if (root != null && page.webView.getParent() == null) {
            root.addView(page.webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        page.webView.loadUrl(page.pageParams.url);
    }
}
