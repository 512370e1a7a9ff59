/*
 * A frame layout that shows one native ad from the HMS ad kit inside a React Native screen.
 * Callers put ads into the static cache, and collectCustomAd turns each ad into a plain
 * CustomNativeAd record whose adId is the ad's slot ID. The JS side passes that record back as
 * JSON through setData. setData looks up the real ad in the cache by that ID and binds it to the
 * inflated PPSNativeView, along with its feedback button, show and click listeners, and image.
 */
package huawei.w3.selsavan.itravel.purebusi.common.advertise;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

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

public class NativeAdView extends FrameLayout {
    /**
     * Shared by every view and not synchronized. setData finds an ad only if it was stored under
     * the same string that collectCustomAd puts in adId, the ad's slot ID.
     */
    public static final HashMap<String, INativeAd> nativeAdCache = new HashMap();
    /**
     * Set before anything else is bound, so each view handles at most one data value; later calls,
     * such as a repeated prop update, are ignored.
     */
    public volatile boolean dataLoaded;

    /**
     * A plain record of an ad that can travel as JSON to the JS side and be parsed back in
     * setData; listType defaults to "NativeAd".
     */
    public static class CustomNativeAd {
        public int adType;
        public String adId;
        public String imgUrl;
        public int height;
        public String listType = "NativeAd";
        public String webUrl;
        public int width;

        public CustomNativeAd(int adType, String adId, String imgUrl, String webUrl, int width, int height) {
            this.adType = adType;
            this.adId = adId;
            this.imgUrl = imgUrl;
            this.webUrl = webUrl;
            this.width = width;
            this.height = height;
        }

        /**
         * Joins the fields with colons and leaves out height; e.g. type 1, id "s1", image "a.png",
         * link "b" and width 720 give "1:NativeAd:s1:a.png:b:720".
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
     * Only the first image is used; an ad with no images, or with a null first image, adds nothing
     * to the list. The slot ID becomes adId and the intent URI becomes webUrl.
     */
    public static void collectCustomAd(int adType, INativeAd iNativeAd, List<CustomNativeAd> list) {
        String intentUri = iNativeAd.getIntentUri();
        List<ImageInfo> imageInfos = iNativeAd.getImageInfos();
        if (imageInfos != null && imageInfos.size() > 0) {
            ImageInfo imageInfo = imageInfos.get(0);
            if (imageInfo != null) {
                list.add(new CustomNativeAd(adType, iNativeAd.getSlotId(), imageInfo.getUrl(), intentUri, imageInfo.getWidth(), imageInfo.getHeight()));
            }
        }
    }

    @Override
    public final void requestLayout() {
        super.requestLayout();
        // Besides the normal layout pass, each request posts a ViewActionRunnable with code 1 onto
        // this view's message queue to run afterwards.
        post(new ViewActionRunnable(this, 1));
    }

    public void setData(String json) {
        if (!this.dataLoaded) {
            Logger.log("NativeAdView", "setData:" + json);
            this.dataLoaded = true;
            CustomNativeAd customNativeAd = (CustomNativeAd) FileJsonUtil.fromJson(json, CustomNativeAd.class);
            // If the ad is not in the cache, nothing is bound. Because dataLoaded is already true,
            // later calls will not retry.
            INativeAd iNativeAd = nativeAdCache.get(customNativeAd.adId);
            if (iNativeAd != null) {
                // These view IDs come from the layout that the view manager inflates into this
                // view; register ties the ad to that view.
                PPSNativeView nativeView = findViewById(R.id.ad_root_layout);
                nativeView.register(iNativeAd);
                // The custom feedback button is wired only when the ad carries feedback entries,
                // and in that case the view's own dislike option is turned off.
                if (!MapListUtil.isEmpty(iNativeAd.getFeedbackInfoList())) {
                    nativeView.setIsCustomDislikeThisAdEnabled(false);
                    nativeView.setAdFeedbackListener(new NativeAdFeedbackHandler());
                    View feedbackView = findViewById(R.id.tvFeedback);
                    feedbackView.setOnClickListener(new ViewActionListener(nativeView, feedbackView, 9));
                }
                nativeView.setOnNativeAdShowListener(new AdShowListener(customNativeAd));
                nativeView.setOnNativeAdClickListener(new AdClickListener(customNativeAd));
                ImageView imageView = findViewById(R.id.pps_image_iv);
                List<ImageInfo> imageInfos = iNativeAd.getImageInfos();
                // Same first-image rule as collectCustomAd; Glide loads the picture into the image
                // view asynchronously.
                if (imageInfos != null && imageInfos.size() > 0) {
                    ImageInfo imageInfo = imageInfos.get(0);
                    if (imageInfo != null) {
                        String url = imageInfo.getUrl();
                        com.bumptech.glide.Glide.with(imageView.getContext()).as(Drawable.class).load(url).into(imageView);
                    }
                }
            }
        }
    }
}
