package unnamed;

import android.content.DialogInterface;
import android.view.View;

/**
 * A click that does nothing but let the view or dialog do its own part (e.g. a dialog's cancel
 * button closes it); id tells the caller apart.
 */
public class NoopClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final int id;

    public NoopClickListener(int id) {
        this.id = id;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
