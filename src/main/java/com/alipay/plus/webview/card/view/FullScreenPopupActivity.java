/*
 * Sets up a full-screen popup page. It picks its own layout, turns off the inherited status-bar
 * styling and hides the status bar. It then runs the shared creation and title-bar setup, paints
 * the status bar black and attaches the web view presenter.
 */
package com.alipay.plus.webview.card.view;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.plus.webview.card.R;

import unnamed.TraceLog;

public class FullScreenPopupActivity extends H5TransparentBaseActivity {
  @Override
  public final int getLayoutId() {
    return R.layout.alipay_activity_fullscreen_popup_layout;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Both are set before super.onCreate, so they are already in place when the inherited creation
    // runs.
    this.applyStatusBarStyle = false;
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
    initTitleBar();
    int color = getResources().getColor(R.color.alipay_color_black);
    Window window = getWindow();
    getWindow().getDecorView();
    // Without it, setStatusBarColor has no effect.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(color);
    webViewPresenter.attach(this);
    TraceLog.debug("FullScreenPopupActivity", "lifecycle-h5sub-H5SubTransparentActivity:onCreate()");
  }
}
