/*
 * Exercises the attachment dialog that showUploadDialog opens from a signed-in page, against the
 * local backend. A test writes two pictures into the public pictures folder and opens the dialog
 * for one type that takes at most two. It then goes through the add button and the picture grid
 * activity, whose result is handed back to the page. Closing the dialog resolves the JS promise
 * with the attachments as a JSON string. watchUploadFile downloads one of them into the app's
 * files folder, and resetUploadDialog empties the dialog; without a session nothing uploads and
 * the list stays empty.
 */
package huawei.w3.selsavan.itravel.business.train.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.os.Environment;

import backend.BackendServer;

import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsavan.hthotel.api.iflight.IFlightAttachment;

import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.utils.FileUtil;
import huawei.w3.selsavan.itravel.rn.RNTestHost;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The attachment dialog a JS page opens: pictures picked from the device upload to the file
 * server, the page gets their addresses, and an order's attachment downloads back.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
    private static final String MODULE = "RNJsToNativeManager";

    @BeforeClass
    public static void startBackend() throws IOException {
        // Port 0 lets the backend take any free port; it is started once for the class.
        BackendServer.start(0);
    }

    @AfterClass
    public static void forgetReactInstance() {
        RNTestHost.reset();
    }

    private Screen page;

    @Before
    public void open() {
        // Reset before signing in, so the dialog state of an earlier test on this singleton does
        // not carry over.
        UploadManager.getInstance().reset();
        page = RNTestHost.signIn("z00123456");
    }

    /** Two pictures on the device, as a camera would have left them. */
    private static byte[][] pictures() throws IOException {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        byte[] picture = Files.readAllBytes(new File(BackendServer.DATA, "files/advert_spring.png").toPath());
        // The second copy is one byte longer, so the two files differ and the download can be
        // matched to the second picture.
        byte[][] bytes = {picture, Arrays.copyOf(picture, picture.length + 1)};
        Files.write(new File(folder, "passport_1.png").toPath(), bytes[0]);
        Files.write(new File(folder, "passport_2.png").toPath(), bytes[1]);
        return bytes;
    }

    /** The JS page opens the dialog for one attachment type that takes two pictures. */
    private RNTestHost.JsPromise openDialog() {
        RNTestHost.JsPromise closed = new RNTestHost.JsPromise();
        // The first argument lists the attachment types, here PASSPORT with maxCount 2; the second
        // argument is an empty object.
        RNTestHost.call(MODULE, "showUploadDialog",
                "{\"showWatch\":true,\"attachTypes\":[{\"key\":\"PASSPORT\",\"name\":\"护照\",\"maxCount\":2}]}", "{}",
                closed.resolve, closed.reject);
        RNTestHost.settle();
        return closed;
    }

    /** "Add" opens the picture grid, where the pictures are checked and taken. */
    private View pick(String... names) {
        page.click("添加");
        // Add starts the grid for a result; the shadow records that start, so the test runs the
        // grid itself.
        ShadowActivity.IntentForResult pick = shadowOf(page.activity).getNextStartedActivityForResult();
        Screen grid = Screen.start(pick.intent);
        View gridView = grid.activity.getWindow().getDecorView();
        for (String name : names) {
            Screen.click(gridView, name);
        }
        Screen.click(gridView, "完成");
        // Passes the grid's result code and intent back to the page, as onActivityResult would get
        // them.
        shadowOf(page.activity).receiveResult(pick.intent, shadowOf(grid.activity).getResultCode(),
                shadowOf(grid.activity).getResultIntent());
        // The dialog has its own window, so its texts are read from that decor view and not from
        // the page.
        return UploadManager.getDialog(UploadManager.getInstance()).getWindow().getDecorView();
    }

    @Test
    public void twoPicturesUploadTheJsGetsTheirAddressesOneDownloadsBackAndAResetDialogOpensEmpty() throws IOException {
        byte[][] bytes = pictures();
        RNTestHost.JsPromise closed = openDialog();
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("上传附件", "护照", "添加", "查看附件", "完成")));

        View dialog = pick("passport_1.png", "passport_2.png");
        // Uploads finish asynchronously, so this settles up to ten times until the second
        // picture's label shows.
        for (int i = 0; i < 10 && !Screen.texts(dialog).contains("[图片2]"); i++) {
            RNTestHost.settle();
        }
        assertTrue(Screen.texts(dialog).toString(), Screen.texts(dialog).containsAll(Arrays.asList("[图片1]", "[图片2]")));
        // With the type's maximum of two reached, the add button is no longer shown.
        assertFalse(Screen.texts(dialog).contains("添加"));

        Screen.click(dialog, "完成");
        String data = ((ReadableMap) closed.await().resolved.get(0)).getString("data");
        List<IFlightAttachment> attachments = new Gson().fromJson(data, new TypeToken<List<IFlightAttachment>>() { }.getType());
        assertEquals(2, attachments.size());
        assertEquals("PASSPORT", attachments.get(1).AttachmentType);
        // The second attachment's FileURL is a server path that starts with attachment/m1001/.
        assertTrue(data, attachments.get(1).FileURL.startsWith("attachment/m1001/"));

        RNTestHost.call(MODULE, "watchUploadFile",
                "{\"AttachmentName\":\"护照/2.png\",\"AttachmentUrl\":\"" + attachments.get(1).FileURL + "\"}");
        // The file is saved under the attachment name with "/" turned into "_", so "护照/2.png"
        // becomes "护照_2.png".
        File downloaded = new File(MyApplication.instance.getFilesDir(), "护照_2.png");
        // Settles up to ten times until the file has a positive length.
        for (int i = 0; i < 10 && FileUtil.getFileLengthByName(MyApplication.instance, "护照_2.png") <= 0; i++) {
            RNTestHost.settle();
        }
        // Must match the longer second picture byte for byte.
        assertArrayEquals(bytes[1], Files.readAllBytes(downloaded.toPath()));

        RNTestHost.call(MODULE, "resetUploadDialog");
        // After the reset a new dialog shows the add button again and no picture label.
        openDialog();
        assertTrue(page.texts().toString(), page.texts().contains("添加") && !page.texts().contains("[图片1]"));
    }

    @Test
    public void withoutASessionNoPictureUploadsAndThePageGetsNoAttachment() throws IOException {
        pictures();
        // Ends the session before the dialog opens, so the picked picture cannot upload.
        RNTestHost.call(MODULE, "logoutW3");
        RNTestHost.JsPromise closed = openDialog();
        View dialog = pick("passport_1.png");
        RNTestHost.settle();
        assertFalse(Screen.texts(dialog).toString(), Screen.texts(dialog).contains("[图片1]"));
        // No dialog is left showing on top of the page.
        assertNull(Screen.dialog());

        Screen.click(dialog, "完成");
        // The promise still resolves, with an empty JSON array.
        assertEquals("[]", ((ReadableMap) closed.await().resolved.get(0)).getString("data"));
    }
}
