/*
 * Tests the flight-status query screen and the result screen it leads to, against a backend server
 * started once per class on a free port. Screens are opened by an intent, by a push through the
 * launcher, or by searched, which hands the query screen a flight number and date so it searches
 * at once. The tests then read the shown texts, click them, or use Touch for a real tap. Before
 * each test the stored search history is cleared, so history checks see only that test's searches.
 */
package huawei.w3.selsavan.itravel.business.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.common.activity.calendar.CalendarViewActivity;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.rn.RNTestHost;
import huawei.w3.selsavan.itravel.rn.StartDataManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The qualifier fixes a 360 by 800 dp screen, so the views Touch taps are laid out at positions
 * for that size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class FlightDynamicQueryActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        backend.BackendServer.start(0);
    }

    @Before
    public void noHistory() {
        // Clearing the history key before each test keeps earlier tests' searches out of the
        // history list.
        MyApplication.getSharedStore().putObject("SHARED_FLIGHT_DYNAMIC_HISTORY", null);
    }

    private static Intent query() {
        return new Intent(RuntimeEnvironment.getApplication(), FlightDynamicQueryActivity.class);
    }

    /** The query screen as the app opens it for a flight and a date: it searches at once. */
    static Screen searched(String flightNum, String date) {
        // The date goes in as yyyyMMdd: for example, 20240317 is shown on the query screen as a
        // text starting with 2024-03-17.
        Intent intent = query();
        intent.putExtra("flightNum", flightNum);
        intent.putExtra("flightDepDate", date);
        return Screen.start(intent);
    }

    @Test
    public void aFlightStatusPushGivenToTheStartOpensTheQueryWithThatFlightSearchedOnceSignedIn() {
        Context app = RuntimeEnvironment.getApplication();
        // A push with eventtype 4-01 and a flight JSON giving a number and a date. It is started
        // while nobody is signed in.
        Intent push = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("eventtype", "4-01")
                .putExtra("flight", "{\"FlightNum\":\"CA1831\",\"FlightDate\":\"20240317\"}");
        Screen.start(push);
        // After this signed-out start StartDataManager holds no action. The query opens only after
        // the sign-in below.
        assertNull(StartDataManager.instance.action);

        Screen login = RNTestHost.signIn("z00123456");

        // The query screen is the next activity the login screen started once the sign-in
        // finished.
        Screen query = Screen.start(shadowOf(login.activity).getNextStartedActivity());
        assertTrue(query.texts().toString(), query.texts().contains("CA1831"));
        assertTrue(query.texts().toString(), query.texts().stream().anyMatch(t -> t.startsWith("2024-03-17")));
        // next() follows to the screen the query started, which is the result of the search it ran
        // at once.
        List<String> result = query.next().texts();
        assertTrue(result.toString(), result.containsAll(List.of("CA1831", "北京首都国际机场", "2024-03-17", "08:48", "上海虹桥国际机场", "晚点25分钟到达")));
    }

    @Test
    public void aTypedFlightOnADatePickedInTheCalendarShowsItsStatusTimesAndStop() {
        Screen query = Screen.start(query());
        ((EditText) query.activity.findViewById(R.id.et_flight_dynamic_flight_num)).setText("cz3101");
        // The date button first shows the current date, so clicking its text opens the calendar.
        String today = ((Button) query.activity.findViewById(R.id.btn_flight_dynamic_date)).getText().toString();

        Screen calendar = query.click(today).next();
        assertTrue(calendar.activity instanceof CalendarViewActivity);
        assertTrue(calendar.texts().toString(), calendar.texts().contains("选择日期"));
        // A calendar day reacts only to a real tap, which Touch dispatches as a down and an up at
        // the view's centre. Picking a day finishes the calendar.
        Touch.tap(calendar, "明天");
        assertTrue(calendar.activity.isFinishing());
        // The calendar's result code and intent are handed back to the query screen by hand, as
        // the return from the calendar would deliver them.
        shadowOf(query.activity).receiveResult(calendar.activity.getIntent(), shadowOf(calendar.activity).getResultCode(),
                shadowOf(calendar.activity).getResultIntent());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Tomorrow is formatted as yyyy-MM-dd in the default locale, for example 2024-03-18 when
        // today is 2024-03-17.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(tomorrow.getTime());
        assertTrue(query.texts().toString(), query.texts().stream().anyMatch(t -> t.startsWith(day)));
        List<String> result = query.click("查询").next().texts();
        // The number typed in lower case comes back upper case as the first text.
        assertEquals("CZ3101", result.get(0));
        assertTrue(result.toString(), result.containsAll(List.of("北京大兴国际机场", day, "D21", "长沙黄花国际机场", "预计到达",
                "预计起飞", "广州白云国际机场", "18:40")));
        // The three airports must appear in this order on the result.
        assertTrue(result.indexOf("北京大兴国际机场") < result.indexOf("长沙黄花国际机场"));
        assertTrue(result.indexOf("长沙黄花国际机场") < result.indexOf("广州白云国际机场"));
    }

    @Test
    public void theHistoryListsTheSearchedFlightsNewestFirstAndClears() {
        searched("CA1831", "20240317");
        searched("CZ3101", "20240317");
        searched("CA1831", "20240314");

        Screen query = Screen.start(query());
        List<String> texts = query.texts();
        int ca = texts.indexOf("CA1831 北京-上海");
        int cz = texts.indexOf("CZ3101 北京-广州");
        assertTrue(texts.toString(), ca >= 0 && cz > ca);
        assertEquals(texts.lastIndexOf("CA1831 北京-上海"), ca);
        // The number field is prefilled with the flight of the newest history entry.
        assertEquals("CA1831", ((EditText) query.activity.findViewById(R.id.et_flight_dynamic_flight_num)).getText().toString());
        query.click("CZ3101 北京-广州");
        assertEquals("CZ3101", ((EditText) query.activity.findViewById(R.id.et_flight_dynamic_flight_num)).getText().toString());

        // After the click on the escaped label, neither the open screen nor a freshly started one
        // shows the entries, so the stored history is emptied too.
        query.click("\u6e05\u9664\u5168\u90e8");
        assertFalse(query.texts().contains("CZ3101 北京-广州"));
        assertFalse(Screen.start(query()).texts().contains("CA1831 北京-上海"));
    }

    @Test
    public void anEmptyFlightNumberCannotBeSearched() {
        Screen query = Screen.start(query());
        EditText number = query.activity.findViewById(R.id.et_flight_dynamic_flight_num);
        Button search = query.activity.findViewById(R.id.btn_flight_dynamic_search);
        assertEquals("", number.getText().toString());
        assertFalse(search.isEnabled());
        // A number made only of spaces still leaves the search button disabled. It turns on only
        // once non-blank text is typed.
        number.setText("   ");
        assertFalse(search.isEnabled());
        number.setText("MU5101");
        assertTrue(search.isEnabled());
    }

    @Test
    public void anUnknownFlightIsReportedAndStaysOnTheQuery() {
        Screen query = Screen.start(query());
        ((EditText) query.activity.findViewById(R.id.et_flight_dynamic_flight_num)).setText("ZZ9999");
        // clickAndWaitFor waits in real time without moving the clock, so a message shown in any
        // window, a toast included, is read while it is still up.
        List<String> shown = Touch.clickAndWaitFor(query, "查询", "未查询到航班信息");
        assertTrue(shown.toString(), shown.contains("未查询到航班信息"));
        // No result screen starts and no dialog is left open.
        assertNull(query.next());
        assertNull(Screen.dialog());
    }

    @Test
    public void legsWithoutAWholeRouteEntryShowTheFirstLegInTheServersOrder() {
        // For this flight the result shows the first leg in the server's order, and the airport
        // that only a later leg has is absent.
        List<String> result = searched("3U8881", "20240315").next().texts();
        assertEquals("3U8881", result.get(0));
        assertTrue(result.toString(), result.containsAll(List.of("成都双流国际机场", "西宁曹家堡国际机场", "11:20")));
        assertFalse(result.contains("乌鲁木齐地窝堡国际机场"));
    }
}
