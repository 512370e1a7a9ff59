package huawei.w3.selsavan.itravel.business.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import huawei.w3.selsavan.itravel.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlightDynamicResultActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        backend.BackendServer.start(0);
    }

    private static Screen result() {
        return FlightDynamicQueryActivityTest.searched("CZ3101", "20240315").next();
    }

    @Test
    public void detailShowsTheDelayPercentagesOfTheFlightsRoute() {
        Screen analysis = result().click("详情").next();
        assertEquals(List.of("航班延误分析", "33%", "17%", "17%", "17%", "33%", "33%", "0%", "17%", "17%"), analysis.texts());
    }

    @Test
    public void callOffersTheAirlinesNumberAndDialsIt() {
        Screen result = result().click("电话");
        assertTrue(result.texts().toString(), result.texts().containsAll(List.of("95539", "拨打", "取消")));
        result.click("拨打");
        Intent dial = shadowOf(result.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95539", dial.getDataString());
    }
}
