/*
 * Message naming an activity class to open, with its argument bundle and an optional request code,
 * handed to HomeJumpDecorator's delegate.
 */
package huawei.w3.selsavan.itravel.common.eventbus;

import android.app.Activity;
import android.os.Bundle;

public class HomeJumpEvent {
    public Class<? extends Activity> destClass;
    public Bundle bundle;
    public int requestCode;

    /**
     * Without a request code, requestCode stays at its default of 0.
     */
    public HomeJumpEvent(Class<? extends Activity> destClass, Bundle arguments) {
        this.destClass = destClass;
        bundle = arguments;
    }

    public HomeJumpEvent(Class<? extends Activity> destClass, Bundle arguments, int requestCode) {
        this.destClass = destClass;
        bundle = arguments;
        this.requestCode = requestCode;
    }
}
