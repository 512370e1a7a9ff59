/*
 * Passes a click to H5TransparentBaseActivity.handleCloseButton for the activity given at
 * construction, so the close logic stays in that class.
 */
package unnamed;

import android.view.View;

import com.alipay.plus.webview.card.view.H5TransparentBaseActivity;

/**
 * A popup's close button.
 */
public class CloseButtonListener implements View.OnClickListener {
    private final H5TransparentBaseActivity activity;
    private final int type;

    public CloseButtonListener(H5TransparentBaseActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        H5TransparentBaseActivity.handleCloseButton(activity);
    }
}
