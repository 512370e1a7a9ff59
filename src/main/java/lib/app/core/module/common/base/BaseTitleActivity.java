package lib.app.core.module.common.base;

import android.view.View;

/**
 * The base page of the screens with a title bar: the app's base page with initView in place of
 * initViews and screenName in place of getPageName. initView shows or hides the title bar as
 * isTitleBarVisible says; subclasses call it first from their own initView.
 */
public abstract class BaseTitleActivity extends lib.app.common.core.frame.base.BaseActivity {

    public abstract boolean isTitleBarVisible();

    public abstract String screenName();

    public void initView() {
        titleLayout.setVisibility(isTitleBarVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void initViews() {
        initView();
    }

    @Override
    public String getPageName() {
        return screenName();
    }
}
