/*
 * Checks AppOpenManager.startAppByUrl with JSON whose url field is percent-encoded: a well-formed
 * link is decoded and started as a new-task activity with each query parameter also given as a
 * string extra, while a lone percent sign starts nothing.
 */
package huawei.w3.selsavan.itravel.business.train.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opening another app from a web page's JSON: the decoded link, its query as extras.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    @Test
    public void opensTheDecodedLinkWithItsQueryAsExtras() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppOpenManager.getInstance().startAppByUrl(activity,
                "{\"url\":\"welink%3A%2F%2Fworks.example%3Furi%3Dh5%3A%2F%2Fapp%26from%3Ditravel\"}");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("welink://works.example?uri=h5://app&from=itravel", opened.getDataString());
        assertEquals("itravel", opened.getStringExtra("from"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void aLinkWithALonePercentSignOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // "50%" has no two hex digits after the percent sign, so it cannot be decoded and no
        // activity starts.
        AppOpenManager.getInstance().startAppByUrl(activity, "{\"url\":\"welink://works.example?sale=50%\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
