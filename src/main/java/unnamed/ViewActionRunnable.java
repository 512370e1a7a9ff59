package unnamed;

import android.view.View;

/**
 * Lays a native view out again in its own bounds: React Native lays out only the views it knows,
 * so a view whose children change asks for this after each layout request.
 */
public class ViewActionRunnable implements Runnable {
    private final View view;

    /** action numbers the caller's view action; laying out again is the one there is. */
    public ViewActionRunnable(View view, int action) {
        this.view = view;
    }

    @Override
    public void run() {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}
