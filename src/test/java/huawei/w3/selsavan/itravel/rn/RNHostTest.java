package huawei.w3.selsavan.itravel.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import backend.BackendServer;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.text.ReactTextUpdate;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.text.TextInlineImageSpan;

import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.business.train.TrainActivity;
import huawei.w3.selsavan.itravel.business.train.bridge.RNJsToNativeManager;
import huawei.w3.selsavan.itravel.rn.component.CustomTextViewManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * TrainActivity runs a module from the bundle RNService installed, in the React instance
 * RNManager built from all the app's packages.
 */
@RunWith(RobolectricTestRunner.class)
public class RNHostTest {
    @BeforeClass
    public static void startBackend() throws java.io.IOException {
        BackendServer.start(0);
    }

    @AfterClass
    public static void forgetReactInstance() {
        RNTestHost.reset();
    }

    @Before
    public void reset() {
        RNTestHost.reset();
    }

    @Test
    public void trainActivityRunsTheModuleWithEveryPackage() {
        RNTestHost.prepareBundles();
        Screen screen = RNTestHost.open(TrainActivity.Module.loginModule(), "Login", null);
        String shown = screen.describe();
        System.out.println("SCREEN " + shown);
        assertTrue(shown, shown.contains("React Native login"));
        // The bundles the backend stand-in served (base 7.6.6), not the app's built-in 7.6.5.
        assertTrue(shown, shown.contains("module login, version 7.6.6"));

        ReactContext context = RNTestHost.context();
        UIManagerModule ui = context.getNativeModule(UIManagerModule.class);
        assertTrue(ui.getViewManagerNames().containsAll(java.util.Arrays.asList(
                "RNMapView", "HTTripMapView", "RNRouteMapView", "RCTText")));
        assertTrue(ui.getViewManager("RCTText") instanceof CustomTextViewManager);
        assertTrue(context.getCatalystInstance().getNativeModule("RNJsToNativeManager") instanceof RNJsToNativeManager);
        assertEquals("login", ((TrainActivity) screen.activity).getModuleName());
    }

    @Test
    public void aLaterStartAppliesTheServersPatchOverTheBase() {
        RNTestHost.prepareBundles();
        assertEquals("WAIT SUCCESS", RNTestHost.prepareBundles());
        String shown = RNTestHost.open(TrainActivity.Module.loginModule(), "Login", null).describe();
        assertTrue(shown, shown.contains("module login, version 7.6.7"));
    }

    @Test
    public void aMissingBundleShowsTheLoadError() {
        Screen noBundles = RNTestHost.open(TrainActivity.Module.loginModule(), "Login", null);
        assertTrue(noBundles.activity.isFinishing());
        assertEquals("页面加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        RNTestHost.prepareBundles();
        Screen noModule = RNTestHost.open("ferry", "home", null); // a module the bundles lack
        assertTrue(noModule.activity.isFinishing());
    }

    @Test
    public void aLoadAskedForWhileTheFirstRunsWaitsForIt() {
        RNTestHost.prepareBundles();
        List<Boolean> ends = new ArrayList<>();
        RNManager.instance().loadRNBase(ends::add);
        RNManager.instance().loadRNBase(loaded -> ends.add(loaded));
        for (int i = 0; i < 10 && ends.size() < 2; i++) {
            RNTestHost.settle();
        }
        assertEquals(Arrays.asList(true, true), ends);
    }

    @Test
    public void aPatchThatDoesNotFitTheBundleIsNotInstalled() throws java.io.IOException {
        RNTestHost.prepareBundles();
        File login = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rn/rn_base/login/login/index.android.jsbundle");
        Files.write(login.toPath(), "x".getBytes());
        assertEquals("WAIT ERROR_CONTINUE", RNTestHost.prepareBundles());
        assertEquals("7.6.6", RNService.getInstance().patchVersion());
    }

    @Test
    public void aTextKeepsItsInlineImages() {
        List<TextView> shownIn = new ArrayList<>();
        TextInlineImageSpan image = new TextInlineImageSpan() {
            @Override
            public void setTextView(TextView textView) {
                shownIn.add(textView);
            }

            @Override
            public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                return 0;
            }

            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            }
        };
        SpannableString text = new SpannableString("I 直飞");
        text.setSpan(image, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ReactTextView view = new ReactTextView(RuntimeEnvironment.getApplication());
        new CustomTextViewManager().updateExtraData(view, new ReactTextUpdate(text, 1, true, 0, 0, 0));
        assertEquals(Arrays.asList(view), shownIn);
        assertEquals(1, ((Spanned) view.getText()).getSpans(0, 1, TextInlineImageSpan.class).length);
    }
}
