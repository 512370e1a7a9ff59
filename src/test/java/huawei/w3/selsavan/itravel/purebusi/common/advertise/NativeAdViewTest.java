package huawei.w3.selsavan.itravel.purebusi.common.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import backend.BackendServer;

import com.facebook.react.bridge.Arguments;
import com.google.gson.Gson;
import com.huawei.openalliance.ad.inter.data.FeedbackInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.purebusi.piwik.HAUtils;
import huawei.w3.selsavan.itravel.rn.RNTestHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A native ad the ads SDK gave, shown by the JS page's NativeAdView by its slot.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewTest {
    @BeforeClass
    public static void startBackend() throws java.io.IOException {
        BackendServer.start(0);
    }

    @AfterClass
    public static void forgetReactInstance() {
        RNTestHost.reset();
    }

    private static INativeAd ad(String slot, String picture) {
        return new INativeAd() {
            @Override
            public String getIntentUri() {
                return "https://www.nwtravel.example/spring";
            }

            @Override
            public List<ImageInfo> getImageInfos() {
                return Collections.singletonList(new ImageInfo(picture, 4, 4));
            }

            @Override
            public String getSlotId() {
                return slot;
            }

            @Override
            public List<FeedbackInfo> getFeedbackInfoList() {
                return Collections.singletonList(new FeedbackInfo("不感兴趣"));
            }
        };
    }

    private static String lastReport() {
        List<String> reports = HAUtils.analyticsInstance.reports;
        return reports.get(reports.size() - 1);
    }

    @Test
    public void theAdOfItsSlotShowsAndItsShowClickAndDislikeAreReported() {
        RNTestHost.reset();
        RNTestHost.prepareBundles();
        Screen screen = RNTestHost.open("login", "Login", null);
        INativeAd ad = ad("slot-7", BackendServer.get().url + "/files/advert_spring.png");
        NativeAdView.nativeAdCache.put("slot-7", ad);
        List<NativeAdView.CustomNativeAd> items = new ArrayList<>();
        NativeAdView.collectCustomAd(3, ad, items);
        Map<String, Object> props = Collections.singletonMap("data", new Gson().toJson(items.get(0)));
        RNTestHost.ui().createView(41, "NativeAdView", RNTestHost.rootTag(screen), Arguments.makeNativeMap(props));
        View view = RNTestHost.ui().resolveView(41);
        ImageView image = view.findViewById(R.id.pps_image_iv);
        for (int i = 0; i < 10 && image.getDrawable() == null; i++) {
            RNTestHost.settle();
        }
        assertNotNull(image.getDrawable());
        assertTrue(lastReport(), lastReport().startsWith("nativead_show ") && lastReport().contains("adId=slot-7"));

        view.findViewById(R.id.ad_root_layout).performClick();
        assertTrue(lastReport(), lastReport().startsWith("nativead_click ") && lastReport().contains("3:NativeAd:slot-7"));
        Intent page = shadowOf(screen.activity.getApplication()).getNextStartedActivity();
        assertEquals("https://www.nwtravel.example/spring", page.getDataString());

        screen.click("广告").click("不感兴趣");
        assertTrue(lastReport(), lastReport().startsWith("nativead_dislike "));
        assertEquals(View.GONE, view.findViewById(R.id.ad_root_layout).getVisibility());
    }
}
