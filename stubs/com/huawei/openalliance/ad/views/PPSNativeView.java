// Stand-in for the Huawei Ads (PPS) SDK's native ad view: it tracks the ad registered on it.
package com.huawei.openalliance.ad.views;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.data.FeedbackInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.AdFeedbackListener;

import java.util.List;

/**
 * The view an ad is registered on: once it shows on screen the ad counts as shown (once); a click
 * on it opens the ad's landing page; its feedback lists the ad's reasons, and the one picked
 * dislikes the ad, which then hides.
 */
public class PPSNativeView extends FrameLayout {
    public interface OnNativeAdShowListener {
        void onAdShow();
    }

    public interface OnNativeAdClickListener {
        void onClick(View view);
    }

    private INativeAd nativeAd;
    private boolean shown;
    private boolean customDislike;
    private AdFeedbackListener feedbackListener;
    private OnNativeAdShowListener showListener;
    private OnNativeAdClickListener clickListener;

    public PPSNativeView(Context context) {
        super(context);
    }

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void register(INativeAd ad) {
        nativeAd = ad;
        shown = false;
        setOnClickListener(view -> click());
        post(this::checkShown);
    }

    public void setIsCustomDislikeThisAdEnabled(boolean enabled) {
        customDislike = enabled;
    }

    public void setAdFeedbackListener(AdFeedbackListener listener) {
        feedbackListener = listener;
    }

    public void setOnNativeAdShowListener(OnNativeAdShowListener listener) {
        showListener = listener;
    }

    public void setOnNativeAdClickListener(OnNativeAdClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(this::checkShown);
    }

    private void checkShown() {
        if (nativeAd != null && !shown && isShown()) {
            shown = true;
            if (showListener != null) {
                showListener.onAdShow();
            }
        }
    }

    private void click() {
        if (nativeAd == null) {
            return;
        }
        if (clickListener != null) {
            clickListener.onClick(this);
        }
        if (nativeAd.getIntentUri() == null) {
            return;
        }
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nativeAd.getIntentUri()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // Nothing opens the landing page; the click still counted.
        }
    }

    /**
     * The ad's feedback reasons next to the anchor; a reason picked dislikes the ad. An ad with no
     * reasons, or a view that uses its own dislike, shows none.
     */
    public void showFeedback(View anchor) {
        List<FeedbackInfo> infos = nativeAd == null ? null : nativeAd.getFeedbackInfoList();
        if (infos == null || infos.isEmpty() || customDislike) {
            if (feedbackListener != null) {
                feedbackListener.onAdFeedbackShowFailed();
            }
            return;
        }
        Dialog dialog = new Dialog(anchor.getContext());
        LinearLayout reasons = new LinearLayout(anchor.getContext());
        reasons.setOrientation(LinearLayout.VERTICAL);
        for (FeedbackInfo info : infos) {
            TextView reason = new TextView(anchor.getContext());
            reason.setText(info.getLabel());
            reason.setOnClickListener(view -> {
                dialog.dismiss();
                setVisibility(GONE);
                if (feedbackListener != null) {
                    feedbackListener.onAdDisliked();
                }
            });
            reasons.addView(reason);
        }
        dialog.setContentView(reasons);
        dialog.show();
    }
}
