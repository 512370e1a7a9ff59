package lib.app.common.core.frame.base;

/**
 * The app's base page (huawei.w3.selsavan.itravel.common.base.BaseActivity) under the names the
 * flight screens use: getPageName names the page in the track records, which are kept only while
 * shouldTrackPage says so, and setTitleText shows the title bar with a text. Back always closes
 * the page.
 */
public abstract class BaseActivity extends huawei.w3.selsavan.itravel.common.base.BaseActivity {

    public abstract String getPageName();

    public boolean shouldTrackPage() {
        return false;
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public boolean canFinish() {
        return true;
    }

    @Override
    public String getTrackPageName() {
        return getPageName();
    }

    @Override
    public void startTrackRecord() {
        if (shouldTrackPage()) {
            super.startTrackRecord();
        }
    }

    @Override
    public void clearTrackRecord() {
        if (shouldTrackPage()) {
            super.clearTrackRecord();
        }
    }
}
