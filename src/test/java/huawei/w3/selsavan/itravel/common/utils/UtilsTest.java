/*
 * Checks two helpers. The first unzips the bundled rn.zip asset so that a second unzip into the
 * same folder also succeeds. The second maps dates to weekday numbers.
 */
package huawei.w3.selsavan.itravel.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void theBundleArchiveUnzipsAgainIntoTheFolderItWasUnzippedTo() throws IOException {
        File out = Files.createTempDirectory("rn").toFile();
        assertTrue(FileUtil.unZip(RuntimeEnvironment.getApplication().getAssets().open("rn.zip"), out.getPath()));
        // Unzipping over files that are already there must still report success.
        assertTrue(FileUtil.unZip(RuntimeEnvironment.getApplication().getAssets().open("rn.zip"), out.getPath()));
        // A file deep in the archive's folder tree shows that nested entries were written.
        assertTrue(new File(out, "login/login/index.android.jsbundle").isFile());
    }

    @Test
    public void yesterdayAfternoonIsItsWeekdayAndTodaysMidnightIsToday() {
        Calendar afternoon = Calendar.getInstance();
        afternoon.add(Calendar.DATE, -1);
        afternoon.set(Calendar.HOUR_OF_DAY, 15);
        // For a date before today, getWeek gives the Calendar weekday number, where Sunday is 1
        // and Saturday is 7.
        assertEquals(afternoon.get(Calendar.DAY_OF_WEEK), Tools.getWeek(afternoon.getTime()));
        // Today's and tomorrow's dates are not given their weekday but the values 98 and 99.
        assertEquals(98, Tools.getWeek(Tools.getToday()));
        assertEquals(99, Tools.getWeek(Tools.getTomorrow(Tools.getToday())));
    }
}
