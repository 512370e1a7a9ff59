package huawei.w3.selsavan.itravel.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.business.train.TrainActivity;
import huawei.w3.selsavan.itravel.common.base.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @After
    public void noAccount() {
        System.clearProperty("itravel.w3.account");
    }

    @Test
    public void aW3SignInHandsTheUserAndCookieToTheJsLoginModule() {
        System.setProperty("itravel.w3.account", "z00123456");
        Screen screen = Screen.start(new Intent(MyApplication.instance, LoginActivity.class)).click("W3 账号登录");
        Screen next = screen.nextWithin(5);
        assertTrue(next.activity instanceof TrainActivity);
        Intent intent = next.activity.getIntent();
        assertEquals("login", intent.getStringExtra("moduleName"));
        assertEquals("z00123456", intent.getStringExtra("userName"));
        assertTrue(intent.getStringExtra("cookie"), intent.getStringExtra("cookie").contains("login_uid=z00123456;"));
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void aCancelledW3SignInStaysWithTheCancelMessage() {
        Screen screen = Screen.start(new Intent(MyApplication.instance, LoginActivity.class)).click("W3 账号登录");
        assertTrue(screen.texts().toString(), screen.texts().contains("用户取消"));
        assertTrue(screen.next() == null);
    }
}
