// Stand-in for the Huawei Ads (PPS) SDK's native ad loader: it gives no ad (error 204) unless the
// run names one with the settings "itravel.ad.image" (its picture's URL) and "itravel.ad.link"
// (its landing page); then every slot asked for gets that picture ad, sized by its picture.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.FeedbackInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader {
    private static final int NO_AD = 204;
    private static final int PICTURE = 2;

    private final String[] adIds;
    private NativeAdListener listener;

    public NativeAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Asks on a thread of its own; the listener hears on the main thread. */
    public void loadAds(int deviceType, boolean test) {
        // Here the deviceType and test arguments are ignored, while the SDK uses them to set the
        // request's device type and to ask for test ads; ads come only from the two settings,
        // never from an ad server.
        String image = System.getProperty("itravel.ad.image");
        String link = System.getProperty("itravel.ad.link");
        new Thread(() -> {
            Map<String, List<INativeAd>> ads = new HashMap<>();
            ImageInfo picture = image == null ? null : measure(image);
            if (picture != null) {
                for (String adId : adIds) {
                    ads.put(adId, Collections.singletonList(new PictureAd(adId, picture, link)));
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (ads.isEmpty()) {
                    listener.onAdFailed(NO_AD);
                } else {
                    listener.onAdsLoaded(ads);
                }
            });
        }, "native-ads").start();
    }

    private static ImageInfo measure(String url) {
        try (InputStream in = new URL(url).openStream()) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, bounds);
            return bounds.outWidth > 0 ? new ImageInfo(url, bounds.outWidth, bounds.outHeight) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static final class PictureAd implements INativeAd {
        private final String slotId;
        private final ImageInfo picture;
        private final String link;

        PictureAd(String slotId, ImageInfo picture, String link) {
            this.slotId = slotId;
            this.picture = picture;
            this.link = link;
        }

        @Override
        public String getIntentUri() {
            return link;
        }

        @Override
        public List<ImageInfo> getImageInfos() {
            return Collections.singletonList(picture);
        }

        @Override
        public String getSlotId() {
            return slotId;
        }

        @Override
        public int getCreativeType() {
            return PICTURE;
        }

        @Override
        public List<FeedbackInfo> getFeedbackInfoList() {
            return Collections.emptyList();
        }
    }
}
