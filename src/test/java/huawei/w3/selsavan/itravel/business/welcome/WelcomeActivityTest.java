package huawei.w3.selsavan.itravel.business.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import huawei.w3.selsavan.itravel.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private static Screen launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Screen.start(launch);
    }

    @Test
    public void firstStartShowsThePrivacyDialogWithItsTwoButtons() {
        Screen screen = launch();
        assertTrue(screen.activity instanceof WelcomeActivity);
        assertNotNull(Screen.dialog());
        assertTrue(screen.texts().toString(), screen.texts().contains("同意"));
        assertTrue(screen.texts().contains("不同意"));
        assertTrue(String.join("", screen.texts()).contains("《隐私政策》"));
        assertEquals("EN", screen.texts().get(screen.texts().size() - 1));
    }
}
