/*
 * Opens CalendarViewActivity in its two-date mode on a 360 by 800 dp screen, taps tomorrow and
 * then the day after, and checks that the activity returns both days in order as CalendarInfo,
 * with the prompt changing to the end date between the taps.
 */
package huawei.w3.selsavan.itravel.common.activity.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.business.assist.Touch;
import huawei.w3.selsavan.itravel.common.activity.calendar.bean.CalendarInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CalendarViewActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void theTwoDateModeReturnsBothPickedDays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarViewActivity.class);
        // A string resource for the title, calendar type "2", and two-select on.
        intent.putExtra("key_title", R.string.bidxxxxx_00000885);
        intent.putExtra("key_calendar_type", "2");
        intent.putExtra("key_is_two_select", true);
        Screen calendar = Screen.start(intent);
        assertTrue(calendar.texts().toString(), calendar.texts().contains("请选择开始和结束日期"));

        Touch.tap(calendar, "明天");
        assertTrue(calendar.texts().toString(), calendar.texts().containsAll(List.of("选择结束日期", "请选择结束日期")));
        Touch.tap(calendar, "后天");

        // The second tap ends the selection, so the activity has already set its result without
        // any confirm step.
        assertEquals(Activity.RESULT_OK, shadowOf(calendar.activity).getResultCode());
        ArrayList<CalendarInfo> picked = (ArrayList<CalendarInfo>) shadowOf(calendar.activity).getResultIntent()
                .getSerializableExtra("key_selected_calendar");
        // Expected days come from today's Calendar, so a month end is handled: if today is day 30
        // of a 31-day month, the picks are days 31 and 1.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        assertEquals(2, picked.size());
        assertEquals(day.get(Calendar.DATE), picked.get(0).getDay());
        day.add(Calendar.DATE, 1);
        assertEquals(day.get(Calendar.DATE), picked.get(1).getDay());
        // CalendarInfo months start at 1 while Calendar.MONTH starts at 0, hence the +1; only the
        // second pick's month is checked.
        assertEquals(day.get(Calendar.MONTH) + 1, picked.get(1).getMonth());
    }
}
