/*
 * Starts each popup through Screen with the page URL in StandardWebActivity's URL extra, then
 * checks the URL its shadowed web view last loaded, the size the popup took, and that tapping the
 * close label finishes it. The first test goes through the bottom sheet, the half-width panel and
 * the full-screen popup in turn. The second relies on the static pageHeight shared by all sheets:
 * set before a start, it sizes that sheet, and closing the sheet puts the default back for the
 * next one.
 */
package com.alipay.plus.webview.card.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.view.WindowManager;

import com.alipay.plus.webview.render.page.StandardWebActivity;

import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.common.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Alipay+ card popups, started with a page URL as the SDK starts them: each shows the page at
 * its size and closes with its close button.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPopupTest {

    /**
     * All three popup types are started the same way, so one helper builds the intent for any
     * subclass of the shared base activity.
     */
    private static Screen open(Class<? extends H5TransparentBaseActivity> type, String url) {
        return Screen.start(new Intent(MyApplication.instance, type).putExtra(StandardWebActivity.EXTRA_URL, url));
    }

    private static void closes(Screen popup) {
        // The popup's texts go into the failure message, so a missing close label shows which
        // labels were there instead.
        assertTrue(popup.texts().toString(), popup.texts().contains("[关闭]"));
        popup.click("[关闭]");
        assertTrue(popup.activity.isFinishing());
    }

    @Test
    public void eachPopupShowsItsPageAtItsSizeAndCloses() {
        Screen sheet = open(H5TransparentActivity.class, "https://card.example/pay/1");
        H5TransparentActivity h5 = (H5TransparentActivity) sheet.activity;
        // getLastLoadedUrl proves the URL from the extra reached the web view's loadUrl.
        assertEquals("https://card.example/pay/1", shadowOf(h5.webView).getLastLoadedUrl());
        // No page height given: the bottom sheet takes 60% of the screen.
        assertEquals((int) (h5.getResources().getDisplayMetrics().heightPixels * 0.6F), h5.rootView.getLayoutParams().height);
        closes(sheet);

        Screen half = open(HalfLandPopupActivity.class, "https://card.example/pay/2");
        HalfLandPopupActivity halfLand = (HalfLandPopupActivity) half.activity;
        assertEquals("https://card.example/pay/2", shadowOf(halfLand.webView).getLastLoadedUrl());
        // Half of this narrow screen is below the panel's 438 dp minimum, which it keeps.
        assertEquals((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 438, halfLand.getResources().getDisplayMetrics()),
                halfLand.getWindow().getAttributes().width);
        closes(half);

        Screen full = open(FullScreenPopupActivity.class, "https://card.example/pay/3");
        FullScreenPopupActivity fullScreen = (FullScreenPopupActivity) full.activity;
        assertEquals("https://card.example/pay/3", shadowOf(fullScreen.webView).getLastLoadedUrl());
        // The full-screen popup is checked by its window flag rather than by a size.
        assertTrue((fullScreen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        closes(full);
    }

    @Test
    public void aPageHeightSizesOnlyTheNextSheet() {
        // pageHeight is static, so it is read by the next H5TransparentActivity to start.
        H5TransparentBaseActivity.pageHeight = 200;
        Screen sized = open(H5TransparentActivity.class, "https://card.example/pay/4");
        H5TransparentActivity h5 = (H5TransparentActivity) sized.activity;
        float density = h5.getResources().getDisplayMetrics().density;
        // Allows one pixel either way, since the expected value truncates 200 × density; for
        // example, density 1.5 gives 300.
        assertEquals((int) (200 * density), h5.rootView.getLayoutParams().height, 1);
        closes(sized);
        // Closing resets the shared height, so the next sheet has the default.
        Screen next = open(H5TransparentActivity.class, "https://card.example/pay/5");
        assertEquals((int) (next.activity.getResources().getDisplayMetrics().heightPixels * 0.6F),
                ((H5TransparentActivity) next.activity).rootView.getLayoutParams().height);
    }
}
