package lib.app.travel.core.base.activity;

import android.app.Activity;
import android.app.ProgressDialog;

import huawei.w3.selsavan.itravel.R;

/**
 * The base page of the travel screens: the app's base page with initView in place of initViews,
 * isTrackEnabled in place of shouldTrackPage, and a loading dialog shown while a request runs.
 */
public abstract class BaseActivity extends lib.app.common.core.frame.base.BaseActivity {

    public ProgressDialog loadingDialog;

    /**
     * 初始化界面控件，在setContentView中、initData之前调用
     */
    public abstract void initView();

    @Override
    public final void initViews() {
        initView();
    }

    public boolean isTrackEnabled() {
        return false;
    }

    @Override
    public final boolean shouldTrackPage() {
        return isTrackEnabled();
    }

    public Activity getActivityContext() {
        return this;
    }

    /**
     * True once the page is finishing or destroyed, so an answer arriving late is not shown.
     */
    public boolean isPageFinished() {
        return destroyed || isFinishing();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.base_loading));
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
