/*
 * Forwards HomeJumpEvent posts on the default EventBus to a delegate. The constructor registers at
 * once, and events are delivered on the main thread. release must be called to unregister, or the
 * bus keeps this object and its delegate reachable.
 */
package huawei.w3.selsavan.itravel.common.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeJumpDecorator {
    private HomeJumpDelegate mDelegate;

    public HomeJumpDecorator(HomeJumpDelegate delegate) {
        mDelegate = delegate;
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJumpHome(HomeJumpEvent event) {
        // With a null delegate, incoming events are silently ignored.
        if (mDelegate != null) {
            mDelegate.onReceiveEvent(event);
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }


    @FunctionalInterface
    public interface HomeJumpDelegate {
        void onReceiveEvent(HomeJumpEvent event);
    }
}
