/*
 * Fills the stored login response and trip-mode preference, then opens the flight status screen
 * and checks the fields of its search report. It also checks that a signed-in user's screen
 * reports its resume and pause. A JS page's JSON event must produce both a click report and a
 * page-entry report. Every check reads the report list that HAUtils.analyticsInstance records.
 */
package huawei.w3.selsavan.itravel.purebusi.piwik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.business.assist.FlightDynamicQueryActivity;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.rn.RNTestHost;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A screen's click events go to analytics with the signed-in member, the company and the trip
 * mode (business or private); a signed-in user's screens and the JS pages report their views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HAUtilsTest {
    @BeforeClass
    public static void server() throws Exception {
        backend.BackendServer.start(0);
    }

    @AfterClass
    public static void forgetReactInstance() {
        // Drops the React instance that the JS-page test started, so later classes begin without
        // it.
        RNTestHost.reset();
    }

    @Test
    public void aFlightSearchIsReportedWithTheMemberAndABusinessTrip() {
        // The stored login response supplies the member id and the company id that the report
        // carries.
        MyApplication.instance.preferences.putString("selsavan_itravel_loginresp", "{\"MemberID\":\"M1001\",\"CompID\":\"C77\"}");
        // A business trip is reported as tripmode=0.
        MyApplication.instance.preferences.putBoolean("data_isbusi", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightDynamicQueryActivity.class);
        // The flight number is entered in lower case, and the report must carry it upper-cased as
        // CA1831.
        intent.putExtra("flightNum", "ca1831");
        intent.putExtra("flightDepDate", "20240317");
        Screen.start(intent);

        List<String> reports = HAUtils.analyticsInstance.reports;
        // Takes the newest search report, or "" if there is none, so a failing assertion prints
        // what was found.
        String search = reports.stream().filter(r -> r.startsWith("flightdynamics_flightnumber ")).reduce((a, b) -> b).orElse("");
        for (String field : new String[]{"flightnumber=CA1831", "memberid=M1001", "enterpriseid=C77", "tripmode=0", "device=Android", "appversion=7.6.5"}) {
            assertTrue(search, search.contains(field));
        }
    }

    @Test
    public void aSignedInUsersScreenReportsItsResumeAndPause() {
        RNTestHost.signIn("z00123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightDynamicQueryActivity.class);
        // Robolectric's setup runs the activity through resume, and pause then adds the second
        // report, so the last two reports must be exactly these.
        Robolectric.buildActivity(FlightDynamicQueryActivity.class, intent).setup().pause();

        List<String> reports = HAUtils.analyticsInstance.reports;
        assertEquals("[resume FlightDynamicViewController, pause FlightDynamicViewController]",
                reports.subList(reports.size() - 2, reports.size()).toString());
    }

    @Test
    public void aJsPagesClickAndEntryAreReported() {
        // A fresh React instance with its bundles and an open page is needed before the bridge can
        // be called.
        RNTestHost.reset();
        RNTestHost.prepareBundles();
        RNTestHost.open("login", "Login", null);
        // The event's _actionType "in" makes the bridge report a page entry as well as the click.
        RNTestHost.call("RNJsToNativeManager", "dispatchJsonEvent", "{\"pageId\":\"HotelList\",\"action\":\"Click\","
                + "\"eventId\":\"hotel_list\",\"_actionType\":\"in\",\"params\":{\"city\":\"深圳\"}}");

        List<String> reports = HAUtils.analyticsInstance.reports;
        // The click report comes just before the entry report and carries the event's params
        // together with the device field.
        String click = reports.get(reports.size() - 2);
        assertTrue(click, click.startsWith("hotel_list ") && click.contains("city=深圳") && click.contains("device=Android"));
        assertEquals("resume hotel_list", reports.get(reports.size() - 1));
    }
}
