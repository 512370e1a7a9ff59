package unnamed;

import android.app.Activity;
import android.view.View;

import com.selsavan.scbaseui.LanguageUtil;

/**
 * The language button: switches the app between Chinese and English and rebuilds the screen in
 * the new language.
 */
public class LanguageClickListener implements View.OnClickListener {
    private final Activity activity;
    private final int type;

    public LanguageClickListener(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        String language = DeviceUtil.isChineseLanguage(activity.getApplicationContext()) ? "en" : "zh";
        LanguageUtil.setLanguage(activity.getApplicationContext(), language);
        activity.recreate();
    }
}
