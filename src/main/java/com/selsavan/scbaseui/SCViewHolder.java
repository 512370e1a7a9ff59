package com.selsavan.scbaseui;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A list row that is its own holder: a vertical LinearLayout into which the subclass inflates its
 * layout, so that the layout's root gets LinearLayout params. SCBaseAdapter binds it to an item
 * and then tells it where the item stands in the list.
 */
public abstract class SCViewHolder<T> extends LinearLayout {

    public SCViewHolder(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Shows the item.
     */
    protected abstract void bind(T data);

    /**
     * Adjusts the row to its position among itemCount rows, after bind.
     */
    protected void extraHandle(int position, int itemCount, T data) {
    }

    /**
     * The display's width in pixels.
     */
    public int screenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp in pixels, rounded to the nearest.
     */
    public int dp2px(double dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5);
    }
}
