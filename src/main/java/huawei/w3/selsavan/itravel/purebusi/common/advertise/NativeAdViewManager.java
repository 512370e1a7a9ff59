/*
 * Registers NativeAdView with React Native under the name "NativeAdView". Each instance is created
 * with the native ad layout inflated into it, and the JS "data" prop is forwarded to the view as a
 * JSON string.
 */
package huawei.w3.selsavan.itravel.purebusi.common.advertise;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import huawei.w3.selsavan.itravel.R;

public class NativeAdViewManager extends SimpleViewManager<NativeAdView> {
    public static final String REACT_CLASS = "NativeAdView";
    private static final String REG_NAME = "registrationName";
    ReactApplicationContext mCallerContext;

    public NativeAdViewManager(ReactApplicationContext reactApplicationContext) {
        this.mCallerContext = reactApplicationContext;
    }

    /**
     * Because the view ignores every call after its first, only the first data value a view
     * receives takes effect.
     */
    @ReactProp(name = "data")
    public void setData(NativeAdView nativeAdView, String data) {
        nativeAdView.setData(data);
    }

    @Override
    @NonNull
    public NativeAdView createViewInstance(ThemedReactContext themedReactContext) {
        NativeAdView nativeAdView = new NativeAdView(themedReactContext);
        // Inflating the layout into the new view is what lets setData find the ad views by ID;
        // without it those lookups would return null.
        View.inflate(themedReactContext, R.layout.layout_native_ad_item, nativeAdView);
        return nativeAdView;
    }

    @Override
    @NonNull
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void onDropViewInstance(@NonNull NativeAdView nativeAdView) {
        super.onDropViewInstance(nativeAdView);
    }
}
