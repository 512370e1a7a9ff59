/*
 * Adds UemTracker hooks to BaseWelcomeActivity's lifecycle. Creation and pause are reported before
 * the base class runs, each touch is reported before normal dispatch, and a page view with an
 * empty name is tracked before resuming.
 */
package huawei.w3.selsavan.itravel.business.welcome;

import android.os.Bundle;
import android.view.MotionEvent;

import com.huawei.his.uem.sdk.UemTracker;

public class WelcomeActivity extends BaseWelcomeActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        UemTracker.onCreate(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onPause() {
        UemTracker.onPause(this);

        super.onPause();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        UemTracker.onEventTouch(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onResume() {
        UemTracker.trackPageView(this, "");
        super.onResume();
    }
}
