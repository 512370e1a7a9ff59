/*
 * The launch splash layout holds an HMS splash view and an image view for a stored flash advert
 * picture. show either displays the picture and schedules message 1001 for three seconds later, or
 * finishes at once. Finishing, by that message or by setHasPaused(false), hides the view and tells
 * a welcome activity to go to login. It then removes the pending message, destroys the splash view
 * and drops the context. The hasPaused flag lets the finish run at most once.
 */
package huawei.w3.selsavan.itravel.purebusi.common.advertise;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.openalliance.ad.views.PPSSplashView;

import huawei.w3.selsavan.itravel.business.welcome.BaseWelcomeActivity;
import huawei.w3.selsavan.itravel.common.utils.FileUtil;

import unnamed.Logger;

public class SplashView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public Context context;
    public View adView;
    public Handler handler;
    public boolean hasPaused;
    public PPSSplashView splashAdView;

    /**
     * Removing message 1001 cancels a pending timed finish. Dropping the context ends this view's
     * reference to the activity.
     */
    public final void releaseResources() {
        if (handler != null) {
            handler.removeMessages(1001);
        }
        if (this.splashAdView != null) {
            onDetachedFromWindow();
            this.splashAdView.destroyView();
            this.splashAdView = null;
        }
        if (this.context != null) {
            this.context = null;
        }
    }

    /**
     * The hasPaused guard lets the jump run at most once, whichever comes first, the timer or
     * setHasPaused. The jump must come before releaseResources, because that call nulls the
     * context.
     */
    public final void finishSplash() {
        if (!this.hasPaused) {
            this.hasPaused = true;
            setVisibility(GONE);
            if (context instanceof BaseWelcomeActivity) {
                ((BaseWelcomeActivity) context).jumpToLogin();
            }
            releaseResources();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Passing false finishes the splash now. Passing true marks it finished without any jump, so a
     * later timed message does nothing.
     */
    public void setHasPaused(boolean hasPaused) {
        Logger.log("SplashView", "hasPaused: " + hasPaused);
        this.hasPaused = hasPaused;
        finishSplash();
    }

    public SplashView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        // Any message this main-looper handler receives, such as 1001 from show, ends the splash.
        this.handler = new Handler(Looper.getMainLooper(), message -> {
            finishSplash();
            return true;
        });
        this.splashAdView = new PPSSplashView(context);
        addView(this.splashAdView);
        this.adView = new ImageView(context);
        ((ImageView) this.adView).setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(this.adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts hidden; only show makes it visible.
        setVisibility(GONE);
    }

    public SplashView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Shows the stored advert's picture for three seconds, then finishes; with no published
     * advert whose picture is stored, it finishes at once.
     */
    public void show(FlashAdvert advert) {
        if (advert == null || !advert.isPublished() || FileUtil.getFileLengthByName(context, advert.name()) <= 0) {
            finishSplash();
            return;
        }
        ((ImageView) adView).setImageBitmap(BitmapFactory.decodeFile(FileUtil.getFileByName(context, advert.name()).getAbsolutePath()));
        adView.setContentDescription(advert.title);
        setVisibility(VISIBLE);
        // Message 1001 is the one that releaseResources removes, so releasing first cancels this
        // timer.
        handler.sendEmptyMessageDelayed(1001, 3000L);
    }
}
