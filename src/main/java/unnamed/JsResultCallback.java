package unnamed;

import android.webkit.ValueCallback;

import huawei.w3.selsavan.itravel.business.common.advertise.HeyCarsLocationCallback;

/**
 * Hears what a web page's JS gave back after a native call (0: the H5 location callback).
 */
public final class JsResultCallback implements ValueCallback<String> {
    private final int kind;

    public JsResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onReceiveValue(String value) {
        if (kind == 0) {
            HeyCarsLocationCallback.resetLocation(value);
        }
    }
}
