/*
 * Calls RNJsToNativeManager as JS pages do, for the launch advert and the server's announcement.
 * Before each test the React host is reset, bundles are prepared and the "login" module is opened,
 * so each test starts from a fresh instance; the instance is reset again after the class. The
 * advert test fetches the advert, then reads it back through rnLoadFile; the announcement test
 * calls showNotice several times and watches the dialog.
 */
package huawei.w3.selsavan.itravel.business.train.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.facebook.react.bridge.ReadableMap;

import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.utils.FileUtil;
import huawei.w3.selsavan.itravel.purebusi.common.CommonService;
import huawei.w3.selsavan.itravel.rn.RNTestHost;

import java.io.IOException;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What a JS page asks of the app's start data: the launch advert the app keeps, and the server's
 * announcement.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAdvertAndNoticeTest {
    private static final String MODULE = "RNJsToNativeManager";

    @BeforeClass
    public static void startBackend() throws IOException {
        BackendServer.start(0);
    }

    @AfterClass
    public static void forgetReactInstance() {
        // Resetting after the class keeps this class's React instance from reaching later test
        // classes.
        RNTestHost.reset();
    }

    private Screen page;

    @Before
    public void open() {
        RNTestHost.reset();
        RNTestHost.prepareBundles();
        page = RNTestHost.open("login", "Login", null);
    }

    @Test
    public void theAdvertFetchedAtTheStartComesBackToTheLaunchPage() {
        CommonService.getInstance().requestFlashAdvert();
        // Up to 10 settle rounds wait until the advert file has been written; a zero or missing
        // length means the download has not finished.
        for (int i = 0; i < 10 && FileUtil.getFileLengthByName(MyApplication.instance, "Flash_Advert_12") <= 0; i++) {
            RNTestHost.settle();
        }
        RNTestHost.JsPromise launch = new RNTestHost.JsPromise();
        RNTestHost.call(MODULE, "rnLoadFile", launch.resolve, launch.reject);
        ReadableMap data = ((ReadableMap) launch.await().resolved.get(0)).getMap("data");
        assertEquals("春季差旅", data.getString("title"));
        assertEquals("https://www.nwtravel.example/spring", data.getString("jumpUrl"));
        assertEquals("file://" + FileUtil.getFileByName(MyApplication.instance, "Flash_Advert_12").getAbsolutePath(),
                data.getString("imgFilePath"));
    }

    @Test
    public void theAnnouncementShowsOnceItIsFetchedUntilItIsClosed() {
        // The first call shows no dialog; the notice is expected only from the next call on, once
        // it has been fetched.
        RNTestHost.call(MODULE, "showNotice");
        RNTestHost.settle();
        assertNull(Screen.dialog());

        RNTestHost.call(MODULE, "showNotice");
        RNTestHost.settle();
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("系统维护通知",
                "本周六 00:00-06:00 系统维护，期间暂停预订。")));
        // Closing the dialog through its close button is what stops the notice from being shown
        // again.
        page.click("[关闭公告]");
        assertNull(Screen.dialog());

        // After the notice has been closed, a further showNotice shows nothing.
        RNTestHost.call(MODULE, "showNotice");
        RNTestHost.settle();
        assertNull(Screen.dialog());
    }
}
