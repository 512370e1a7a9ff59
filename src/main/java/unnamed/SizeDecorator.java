package unnamed;

import android.content.res.Resources;

/**
 * Turns the design's dp sizes into pixels of this screen.
 */
public class SizeDecorator {
    public int scale(int dp) {
        return scale((double) dp);
    }

    public int scale(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
