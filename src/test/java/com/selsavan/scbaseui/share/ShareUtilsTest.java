package com.selsavan.scbaseui.share;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.GridView;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.wxapi.PayTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ShareContent;

/**
 * The share dialog: its entries and what a tap on one does.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @Test
    public void copyingPutsTheLinkOnTheClipboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareContent content = new ShareContent();
        content.title = "行程";
        content.description = "我的行程 ";
        content.url = "https://nwtravel.example/trip/42";
        ShareUtils.showShareDialog(activity, content);
        Screen.settle();

        GridView grid = Screen.dialog().findViewById(com.selsavan.scbaseui.R.id.grid_menu);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.add((String) grid.getAdapter().getItem(i));
        }
        // WeLink is not installed, so its entry is left out.
        assertEquals(Arrays.asList("微信好友", "朋友圈", "短信", "浏览器打开", "复制链接"), labels);

        grid.performItemClick(null, labels.indexOf("复制链接"), 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://nwtravel.example/trip/42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharingToWeChatWithoutWeChatSaysSo() {
        if (ShareUtils.wxApi == null) {
            // MyApplication's part.
            ShareUtils.wxApi = WXAPIFactory.createWXAPI(MyApplication.instance, null);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareContent content = new ShareContent();
        content.url = "https://nwtravel.example/trip/42";
        ShareUtils.showShareDialog(activity, content);
        GridView grid = Screen.dialog().findViewById(com.selsavan.scbaseui.R.id.grid_menu);
        grid.performItemClick(null, 0, 0);
        assertEquals(Collections.singletonList("无法正常打开微信客户端，请确认您是否安装了微信。"), PayTest.toasts(activity));
    }
}
