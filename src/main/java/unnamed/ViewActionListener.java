package unnamed;

import android.view.View;

import com.huawei.openalliance.ad.views.PPSNativeView;

/**
 * A native ad's feedback button: shows the ad's feedback reasons next to the button.
 */
public class ViewActionListener implements View.OnClickListener {
    private final PPSNativeView nativeView;
    private final View anchor;

    /** action numbers the caller's view action; showing the feedback is the one there is. */
    public ViewActionListener(PPSNativeView nativeView, View anchor, int action) {
        this.nativeView = nativeView;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View view) {
        nativeView.showFeedback(anchor);
    }
}
