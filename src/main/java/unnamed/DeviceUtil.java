package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.selsavan.scbaseui.LanguageUtil;

import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.lark.DeviceUtils;

/**
 * Device, language and layout helpers of the screens.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** Gives the context the language the user chose in the app. */
    public static Context wrapContext(Context context) {
        return LanguageUtil.attachBaseContext(context);
    }

    /** Layout needs no adaptation beyond the layout files. */
    public static void adaptLayout(Activity activity) {
    }

    /** The app's default theme is the manifest's; nothing to apply. */
    public static void applyTheme() {
    }

    /** True unless the user chose English in the app. */
    public static boolean isChineseLanguage(Context context) {
        return !"en".equals(LanguageUtil.getLanguage(context));
    }

    public static String getDeviceId() {
        return new DeviceUtils(MyApplication.instance).getDeviceId();
    }

    /** The device's brand, e.g. "HUAWEI". */
    public static String getBrand() {
        return Build.BRAND;
    }

    /** The TTS engine plays what it synthesizes itself; the audio needs nothing from the device. */
    public static void handleSynthesizeData() {
    }
}
