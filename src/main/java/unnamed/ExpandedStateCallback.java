package unnamed;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;

import huawei.w3.selsavan.itravel.business.welcome.GuideActivity;
import huawei.w3.selsavan.itravel.business.welcome.GuideViewPagerAdapter;

/**
 * Rebuilds the guide's pages when the window turns expanded or back.
 */
public class ExpandedStateCallback extends Observable.OnPropertyChangedCallback {
    private final GuideActivity activity;

    public ExpandedStateCallback(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        boolean expanded = ((ObservableBoolean) sender).get();
        GuideViewPagerAdapter adapter = activity.guideAdapter;
        for (int i = 0; i < adapter.pages.size(); i++) {
            adapter.pages.set(i, GuideViewPagerAdapter.GuidePage.create(expanded, i));
        }
        adapter.notifyDataSetChanged();
    }
}
