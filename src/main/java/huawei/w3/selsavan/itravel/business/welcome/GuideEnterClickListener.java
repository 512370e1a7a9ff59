/*
 * Passes a click on the guide's enter button to the holder's listener, which is read at click
 * time, so a listener set after construction is used; with none set, the click does nothing.
 */
package huawei.w3.selsavan.itravel.business.welcome;

import android.view.View;

/**
 * The guide's "enter now" button.
 */
public class GuideEnterClickListener implements View.OnClickListener {
    private final GuideViewPagerAdapter.GuideHolder holder;

    public GuideEnterClickListener(GuideViewPagerAdapter.GuideHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.listener != null) {
            holder.listener.onClickStart();
        }
    }
}
