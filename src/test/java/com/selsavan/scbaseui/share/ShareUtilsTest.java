/*
 * Starts a WebviewActivity on a promotion URL, calls the JS bridge object that is registered on
 * its web view with the promotion share call and the TRIP JSON, and reads the entries from the
 * share dialog's grid. Taps on those entries are then checked by what they cause. Copying puts the
 * trip link on the clipboard. The WeChat entry shows a toast when no WeChat package is installed,
 * and otherwise starts an intent to that package carrying the title, the link and a thumbnail.
 * Sharing an image file that does not exist starts nothing. The backend is started once for the
 * whole class.
 */
package com.selsavan.scbaseui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import backend.BackendServer;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.business.common.advertise.WebviewActivity;
import huawei.w3.selsavan.itravel.wxapi.PayTest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * Sharing from a web page: the page's share call shows the share dialog, and a tap on an entry
 * shares the page's title, link and thumbnail there.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    /**
     * The JSON the page hands to share; its title and url are what the clipboard and the WeChat
     * intent are checked against.
     */
    private static final String TRIP = "{\"title\":\"行程\",\"desc\":\"我的行程 \",\"url\":\"https://nwtravel.example/trip/42\"}";

    @BeforeClass
    public static void startBackend() throws IOException {
        // Port 0 lets the server take any free port.
        BackendServer.start(0);
    }

    /** A promotion page. */
    private static WebviewActivity page() {
        return (WebviewActivity) Screen.start(new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra(WebviewActivity.EXTRA_URL, "https://m.nwtravel.example/promo")).activity;
    }

    /** The page shares the trip through the bridge; the dialog's entries. */
    private static GridView share(WebviewActivity page) {
        ((WebviewActivity.Bridge) shadowOf(page.webView).getJavascriptInterface(WebviewActivity.JS_BRIDGE))
                .invoke("promotion", "share", TRIP);
        // Lets the bridge call's queued work run, so the dialog exists before its grid is looked
        // up.
        Screen.settle();
        return Screen.dialog().findViewById(com.selsavan.scbaseui.R.id.grid_menu);
    }

    @Test
    public void copyingPutsTheLinkOnTheClipboard() {
        WebviewActivity page = page();
        GridView grid = share(page);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The adapter's items are the entries' labels as strings.
            labels.add((String) grid.getAdapter().getItem(i));
        }
        // WeLink is not installed, so its entry is left out.
        assertEquals(Arrays.asList("微信好友", "朋友圈", "短信", "浏览器打开", "复制链接"), labels);

        // The position is looked up by label, so the tap follows the copy entry wherever it sits.
        grid.performItemClick(null, labels.indexOf("复制链接"), 0);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://nwtravel.example/trip/42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharingToWeChatSaysSoWithoutWeChatAndSendsThePageWithIt() {
        WebviewActivity page = page();
        // Position 0 is the WeChat friends entry, as the label order in the copy test shows.
        share(page).performItemClick(null, 0, 0);
        assertEquals(Collections.singletonList("无法正常打开微信客户端，请确认您是否安装了微信。"), PayTest.toasts(page));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXAPIFactory.WECHAT;
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = WXAPIFactory.WECHAT;
        // With a package of WeChat's name in the shadow package manager, the same tap goes on to
        // send.
        shadowOf(page.getPackageManager()).installPackage(weChat);
        // A fresh share call builds a fresh dialog, so the first dialog's grid is not reused.
        share(page).performItemClick(null, 0, 0);
        // The message travels in the extras of the intent started to WeChat; the thumbnail must
        // not be empty.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXAPIFactory.WECHAT, sent.getPackage());
        assertEquals("行程", sent.getStringExtra("_wxobject_title"));
        assertEquals("https://nwtravel.example/trip/42", sent.getStringExtra("_wxwebpageobject_webpageurl"));
        assertTrue("no thumbnail", sent.getByteArrayExtra("_wxobject_thumbdata").length > 0);
    }

    @Test
    public void anImageThatCannotBeReadIsNotSharedToWeChat() {
        WebviewActivity page = page();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXAPIFactory.WECHAT;
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = WXAPIFactory.WECHAT;
        shadowOf(page.getPackageManager()).installPackage(weChat);

        // As on a device, a file that is not there decodes to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ShareUtils.shareImageToWeChat(page, new File(page.getCacheDir(), "missing.png").getPath(), 0);
        // WeChat is installed, so the undecodable file is the only thing that stops the intent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
