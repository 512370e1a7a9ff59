/*
 * Exercises SCUIDecorator on activities built by Robolectric. checkPermission is given two
 * permissions that a new activity does not hold, and must return false and request both, in order.
 * The loading, empty and error overlays are shown on a LinearLayout parent, after which the
 * decorator must still report that it is not loading.
 */
package com.selsavan.scbaseui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screen helper: asking for permissions, and the loading, empty and error overlays.
 */
@RunWith(RobolectricTestRunner.class)
public class SCUIDecoratorTest {

    @Test
    public void everyPermissionNotYetGrantedIsAskedFor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

        // Neither permission is granted to the test application, so false is expected, and the
        // request must carry the same array.
        assertFalse(new SCUIDecorator().checkPermission(activity, both, 7));
        assertArrayEquals(both, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void overlaysOnAParentThatIsNoFrameLayoutAreLeftOut() {
        LinearLayout parent = new LinearLayout(Robolectric.buildActivity(Activity.class).setup().get());
        SCUIDecorator decorator = new SCUIDecorator();

        decorator.showLoading(parent, null);
        decorator.showEmptyView(parent, null);
        decorator.showErrorView(parent, "网络异常", null);

        // The loading overlay never went onto the LinearLayout, so the decorator must not count as
        // loading.
        assertFalse(decorator.isLoading());
    }
}
