package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Keeps an immersive popup immersive: when the system shows its bars again, hides them again
 * (full screen, stable layout, hidden navigation, immersive).
 */
public class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    private final Activity activity;

    public SystemUiListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            activity.getWindow().getDecorView().setSystemUiVisibility(3844);
        }
    }
}
