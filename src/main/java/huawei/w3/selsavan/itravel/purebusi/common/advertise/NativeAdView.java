package huawei.w3.selsavan.itravel.purebusi.common.advertise;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.PPSNativeView;

import huawei.w3.selsavan.itravel.R;

import java.util.HashMap;
import java.util.List;

import unnamed.FileJsonUtil;
import unnamed.Logger;
import unnamed.MapListUtil;
import unnamed.NativeAdFeedbackHandler;
import unnamed.ViewActionListener;
import unnamed.ViewActionRunnable;

/**
 * React view that shows a native ad taken from nativeAdCache by slot id.
 */
public class NativeAdView extends FrameLayout {
    /**
     * Shared by every instance and keyed by slot id. Nothing here removes entries.
     */
    public static final HashMap<String, INativeAd> nativeAdCache = new HashMap();
    /**
     * Makes setData one-shot per view: later calls are ignored even when the payload differs.
     */
    public volatile boolean dataLoaded;

    public static class CustomNativeAd {
        public int adType;
        public String adId;
        public String imgUrl;
        public int height;
        public String listType = "NativeAd";
        public String webUrl;
        public int width;

        public CustomNativeAd(int i, String str, String str2, String str3, int i2, int i3) {
            this.adType = i;
            this.adId = str;
            this.imgUrl = str2;
            this.webUrl = str3;
            this.width = i2;
            this.height = i3;
        }

        /**
         * Height is left out of this string.
         */
        @Override
        @NonNull
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.adType);
            stringBuilder.append(":");
            stringBuilder.append(this.listType);
            stringBuilder.append(":");
            stringBuilder.append(this.adId);
            stringBuilder.append(":");
            stringBuilder.append(this.imgUrl);
            stringBuilder.append(":");
            stringBuilder.append(this.webUrl);
            stringBuilder.append(":");
            stringBuilder.append(this.width);
            return stringBuilder.toString();
        }
    }

    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * Uses only the first image. Ads with no images, or with a null first image, add nothing to
     * the list.
     */
    public static void collectCustomAd(int i, INativeAd iNativeAd, List<CustomNativeAd> list) {
        String intentUri = iNativeAd.getIntentUri();
        List imageInfos = iNativeAd.getImageInfos();
        if (imageInfos != null && imageInfos.size() > 0) {
            ImageInfo imageInfo = (ImageInfo) imageInfos.get(0);
            if (imageInfo != null) {
                list.add(new CustomNativeAd(i, iNativeAd.getSlotId(), imageInfo.getUrl(), intentUri, imageInfo.getWidth(), imageInfo.getHeight()));
            }
        }
    }

    @Override
    public final void requestLayout() {
        super.requestLayout();
        // Every layout request also posts a ViewActionRunnable to this view's message queue.
        post(new ViewActionRunnable(this, 1));
    }

    /**
     * Expects JSON in CustomNativeAd form. If no cached ad matches adId, nothing is bound.
     */
    public void setData(String str) {
        if (!this.dataLoaded) {
            Logger.log("NativeAdView", "setData:" + str);
            // The flag is set before parsing and lookup, so a failed parse or a cache miss still
            // blocks any retry.
            this.dataLoaded = true;
            CustomNativeAd customNativeAd = (CustomNativeAd) FileJsonUtil.fromJson(str, CustomNativeAd.class);
            INativeAd iNativeAd = (INativeAd) nativeAdCache.get(customNativeAd.adId);
            if (iNativeAd != null) {
                // These ids come from layout_native_ad_item, which the view manager inflates into
                // this view.
                PPSNativeView pPSNativeView = (PPSNativeView) findViewById(R.id.ad_root_layout);
                pPSNativeView.register(iNativeAd);
                // The feedback button is wired only when the ad supplies feedback options.
                // Otherwise tvFeedback gets no click handler from here.
                if (!MapListUtil.isEmpty(iNativeAd.getFeedbackInfoList())) {
                    pPSNativeView.setIsCustomDislikeThisAdEnabled(false);
                    pPSNativeView.setAdFeedbackListener(new NativeAdFeedbackHandler());
                    View findViewById = findViewById(R.id.tvFeedback);
                    findViewById.setOnClickListener(new ViewActionListener(pPSNativeView, findViewById, 9));
                }
                pPSNativeView.setOnNativeAdShowListener(new AdShowListener(customNativeAd));
                pPSNativeView.setOnNativeAdClickListener(new AdClickListener(customNativeAd));
                ImageView imageView = (ImageView) findViewById(R.id.pps_image_iv);
                // Loads the image from the first image info, the same rule collectCustomAd
                // applies.
                List imageInfos = iNativeAd.getImageInfos();
                if (imageInfos != null && imageInfos.size() > 0) {
                    ImageInfo imageInfo = (ImageInfo) imageInfos.get(0);
                    if (imageInfo != null) {
                        String url = imageInfo.getUrl();
                        RequestManager f = com.bumptech.glide.Glide.with(imageView.getContext());
                        f.getClass();
                        f.as(Drawable.class).load(url).into(imageView);
                    }
                }
            }
        }
    }
}
