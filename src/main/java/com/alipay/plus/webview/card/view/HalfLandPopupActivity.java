/*
 * Shows the web page as a landscape side popup, about half the screen wide and full height.
 * onCreate requests landscape and full screen before the shared creation. Then, if a URL is
 * present, it sizes and places the window, sets system UI flags, sets up the title bar, starts a
 * LayoutWatcher on the content view and attaches the presenter. With an empty URL it stops after
 * the shared creation, so none of this runs and the watcher stays null. onResume and each focus
 * change apply the system UI flags again.
 */
package com.alipay.plus.webview.card.view;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.alipay.ams.component.webview.ComponentWebView;
import com.alipay.plus.webview.card.R;

import unnamed.SystemUiListener;
import unnamed.LayoutWatcher;
import unnamed.KeyboardLayoutListener;
import unnamed.TraceLog;
import unnamed.RecorderTask;
import unnamed.ErrorLog;

public class HalfLandPopupActivity extends H5TransparentBaseActivity {
  public LayoutWatcher layoutWatcher;

  @Override
  public final int getLayoutId() {
    return R.layout.alipay_activity_halfland_popup_layout;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    try {
      // A failure is reported with the SDK level, and creation continues.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } catch (Exception exception) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("SDK:");
      stringBuilder.append(Build.VERSION.SDK_INT);
      stringBuilder.append("Exception:");
      stringBuilder.append(exception);
      ErrorLog.report("HalfLandPopupActivity.onCreate", stringBuilder.toString());
    }
    // Set before super.onCreate, so the inherited creation already sees them.
    this.applyStatusBarStyle = false;
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
    if (TextUtils.isEmpty(pageParams.url))
      return;
    Window window = getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // The minimum and maximum widths, 438 and 466 dp, are turned into pixels; at density 3 that is
    // 1314 and 1398 px.
    int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 438.0F, getResources().getDisplayMetrics());
    int maxWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 466.0F, getResources().getDisplayMetrics());
    StringBuilder message = new StringBuilder();
    message.append("HalfLand -> minWidth:");
    message.append(width);
    message.append(" maxWidth:");
    message.append(maxWidth);
    TraceLog.debug("HalfLandPopupActivity", message.toString());
    message = new StringBuilder();
    int screenWidth = (getResources().getDisplayMetrics()).widthPixels;
    message.append("HalfLand -> screenWidth:");
    message.append(screenWidth);
    message.append(" screenHeight:");
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    message.append((displayMetrics.heightPixels));
    TraceLog.debug("HalfLandPopupActivity", message.toString());
    message = new StringBuilder();
    // Half the screen width, kept between the minimum and maximum width
    if (width <= screenWidth / 2) {
      if (screenWidth / 2 > maxWidth) {
        width = maxWidth;
      } else {
        width = screenWidth / 2;
      }
    }
    message.append("HalfLand -> showWidth:");
    message.append(width);
    message.append(" showDp: ");
    // This dp figure is only for the log, and it scales by the horizontal dpi rather than by
    // density.
    float dpScale = getResources().getDisplayMetrics().xdpi / 160.0F;
    message.append(Math.round(width / dpScale));
    TraceLog.debug("HalfLandPopupActivity", message.toString());
    layoutParams.width = width;
    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(layoutParams);
    // popupGravity 1 centres the popup; every other value uses gravity 85.
    if (pageParams.popupGravity == 1) {
      window.setGravity(Gravity.CENTER);
    } else {
      window.setGravity(85);
    }
    window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
    TraceLog.debug("HalfLandPopupActivity", "HalfLand -> set setSystemUiVisibility()... ");
    getWindow().getDecorView().setSystemUiVisibility(1284);
    initTitleBar();
    this.layoutWatcher = new LayoutWatcher();
    // The watcher holds the content view and a KeyboardLayoutListener. The listener is registered
    // on the view's global layout events only when the content view exists, and onDestroy releases
    // the watcher.
    this.layoutWatcher.callback = new RecorderTask(this, 9);
    LayoutWatcher layoutWatcher = this.layoutWatcher;
    View view = getWindow().getDecorView().findViewById(android.R.id.content);
    layoutWatcher.contentView = view;
    layoutWatcher.layoutListener = new KeyboardLayoutListener(layoutWatcher, 0);
    if (view != null)
      view.getViewTreeObserver().addOnGlobalLayoutListener(layoutWatcher.layoutListener);
    webViewPresenter.attach(this);
    TraceLog.debug("HalfLandPopupActivity", "lifecycle-h5sub-H5SubTransparentActivity:onCreate()");
  }

  @Override
  public final void onDestroy() {
    // The watcher is null when onCreate returned early for an empty URL, hence the check.
    LayoutWatcher layoutWatcher = this.layoutWatcher;
    if (layoutWatcher != null)
      layoutWatcher.release();
    super.onDestroy();
  }

  @Override
  public final void onResume() {
    super.onResume();
    WebView webView = this.webView;
    // The web view is cast to ComponentWebView so round corners are set on each resume.
    if (webView != null)
      ((ComponentWebView)webView).setRoundCorner(this);
    // The flags set during onCreate are replaced by 3844, here and on each focus change.
    getWindow().getDecorView().setSystemUiVisibility(3844);
  }

  @Override
  public final void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    getWindow().getDecorView().setSystemUiVisibility(3844);
    // A new SystemUiListener is set on every focus change and replaces the previous one.
    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));
  }
}
