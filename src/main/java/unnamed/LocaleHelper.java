package unnamed;

import android.content.Context;

/**
 * The app's language choice, as the dialogs read it.
 */
public final class LocaleHelper {
    private LocaleHelper() {
    }

    public static boolean isChinese(Context context) {
        return DeviceUtil.isChineseLanguage(context);
    }
}
