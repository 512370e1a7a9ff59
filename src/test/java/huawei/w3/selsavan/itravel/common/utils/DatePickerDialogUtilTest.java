/*
 * Shows the year-month-day picker dialog over a bare activity, starting on 31 January 2024, and
 * checks what the listener receives. A drag on the month wheel moves it one month, and a tap on
 * the dialog's confirm button reports the picked date. The dialog must also be gone afterwards.
 */
package huawei.w3.selsavan.itravel.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.business.assist.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatePickerDialogUtilTest {

    @Test
    public void movingTheMonthKeepsTheDayInsideItAndOkGivesThePickedDate() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The lambda cannot assign locals, so it writes the year, month and day into this array
        // for the assertions to read.
        int[] picked = new int[3];
        DatePickerDialogUtil.showYMDPicker(activity, (year, month, day) -> {
            picked[0] = year;
            picked[1] = month;
            picked[2] = day;
        }, new GregorianCalendar(2024, 0, 31).getTime());
        // Lets the dialog finish showing before its window is read.
        Screen.settle();
        Screen screen = new Screen(activity);
        // The wheels live in the dialog's own window, not the activity's, so views are looked up
        // from the dialog's decor view.
        View root = Screen.dialog().getWindow().getDecorView();
        View month = root.findViewById(R.id.monthWheel);
        assertEquals(List.of("取消", "确定"), screen.texts().subList(0, 2));

        // one item up: January to February, whose 29 days leave the 31st out
        Touch.drag(month, root, -month.getHeight() / 5);
        // Taps the confirm text on the top dialog, which delivers the date to the listener.
        Touch.tap(screen, "确定");

        assertEquals(2024, picked[0]);
        // The start date used the calendar's 0-based month 0 for January, so a 2 here means the
        // listener reports 1-based months.
        assertEquals(2, picked[1]);
        // February 2024 has 29 days, so the 31st the picker started on is pulled back to the 29th
        // rather than rolling into March.
        assertEquals(29, picked[2]);
        assertNull(Screen.dialog());
    }
}
