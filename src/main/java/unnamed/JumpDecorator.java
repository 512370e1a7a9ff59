package unnamed;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers a screen on the event bus and hands it the CloseEvents.
 */
public class JumpDecorator {
    private final EventSubscriber subscriber;

    public JumpDecorator(EventSubscriber subscriber) {
        this.subscriber = subscriber;
        EventBusHolder.getInstance().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseEvent event) {
        subscriber.onReceiveEvent(event);
    }
}
