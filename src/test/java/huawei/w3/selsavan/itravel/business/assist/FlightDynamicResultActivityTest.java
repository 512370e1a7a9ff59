/*
 * Tests the flight-status result screen reached through the query test's searched helper for
 * CZ3101 on 20240315, covering its delay detail, its airline call and its scrolling list. The
 * backend server starts once per class on a free port, and each test builds a fresh result screen.
 */
package huawei.w3.selsavan.itravel.business.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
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
        // The detail screen's texts must match in full and in order: a title followed by nine
        // percentages.
        Screen analysis = result().click("详情").next();
        assertEquals(List.of("航班延误分析", "33%", "17%", "17%", "17%", "33%", "33%", "0%", "17%", "17%"), analysis.texts());
    }

    @Test
    public void callOffersTheAirlinesNumberAndDialsIt() {
        Screen result = result().click("电话");
        assertTrue(result.texts().toString(), result.texts().containsAll(List.of("95539", "拨打", "取消")));
        // Confirming starts a dial intent whose tel: URI holds the number the dialog showed.
        result.click("拨打");
        Intent dial = shadowOf(result.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95539", dial.getDataString());
    }

    @Test
    @Config(qualifiers = "w360dp-h140dp")
    public void aStopRouteScrolledRowByRowShowsEachRowInItsOwnLayout() {
        // On a screen 140 dp tall only a few rows fit at once, so ten scrolls of 40 pixels bring
        // the rows into view one after another, and the texts from every position are gathered.
        Screen result = result();
        ListView list = result.activity.findViewById(R.id.lv_flight_dynamic_result);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.scrollListBy(40);
            seen.addAll(result.texts());
        }
        assertTrue(seen.toString(), seen.containsAll(List.of("D21", "长沙黄花国际机场", "广州白云国际机场", "19:15")));
    }
}
