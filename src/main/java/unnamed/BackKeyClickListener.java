package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button: it acts as the back key.
 */
public class BackKeyClickListener implements View.OnClickListener {
    private final Activity activity;
    private final int type;

    public BackKeyClickListener(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
