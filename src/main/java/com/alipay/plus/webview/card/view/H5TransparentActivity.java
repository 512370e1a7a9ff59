/*
 * Shows the web page as a transparent popup held in place by a fixed window gravity, and asks for
 * portrait orientation. onCreate runs the shared creation first. It then sizes the window and the
 * root view from the orientation and the static pageHeight, and attaches the presenter. When
 * outside clicks are enabled, it wires the wrapper so that a tap around the page has its own
 * listener. Both sizing steps read the orientation after the portrait request, so they follow
 * whatever orientation is current at that point.
 */
package com.alipay.plus.webview.card.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.plus.webview.card.R;

import unnamed.NoopClickListener;
import unnamed.TraceLog;
import unnamed.ErrorLog;
import unnamed.WebViewPresenter;
import unnamed.BackKeyClickListener;

public class H5TransparentActivity extends H5TransparentBaseActivity {
   public View rootWrapper;

   public static void ignoreClick(View view) {
   }

   @Override
   public final int getLayoutId() {
      return R.layout.alipay_activity_h5_transparent;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      try {
         // A failure here is logged with the SDK level, and creation goes on in the current
         // orientation.
         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      } catch (Throwable throwable) {
         StringBuilder errorMessage = new StringBuilder();
         errorMessage.append("SDK:");
         errorMessage.append(Build.VERSION.SDK_INT);
         errorMessage.append("Exception:");
         errorMessage.append(throwable);
         ErrorLog.report("H5TransparentActivity.onCreate", errorMessage.toString());
      }

      Window window = this.getWindow();
      window.getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams attributes = window.getAttributes();
      attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
      // In landscape the window is cut to 80% of the screen height, e.g. a 1080 px tall screen
      // gives 864 px.
      if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
         attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
      } else {
         attributes.height = (int)(this.getResources().getDisplayMetrics().heightPixels * 0.8);
      }

      window.setAttributes(attributes);
      window.setGravity(83);
      window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
      this.initTitleBar();
      this.rootView = this.findViewById(R.id.root_activity);
      ViewGroup.LayoutParams layoutParams = this.rootView.getLayoutParams();
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      // The root view's height is chosen separately from the window's: portrait uses pageHeight,
      // and landscape uses the full screen height.
      int orientation = this.getResources().getConfiguration().orientation;
      boolean portrait = true;
      if (orientation != Configuration.ORIENTATION_PORTRAIT) {
         portrait = false;
      }

      StringBuilder portraitMessage = new StringBuilder();
      portraitMessage.append("page is Portrait : ");
      portraitMessage.append(portrait);
      TraceLog.debug("H5TransparentActivityTag", portraitMessage.toString());
      if (portrait) {
         StringBuilder heightMessage = new StringBuilder();
         heightMessage.append("setHeight : ");
         heightMessage.append(pageHeight);
         TraceLog.debug("H5TransparentActivityTag", heightMessage.toString());
         float heightRatio = pageHeight;
         // Zero means no height was set, since finish resets it to zero, so the page takes 60% of
         // the screen, e.g. 2000 px gives 1200 px.
         if (heightRatio == 0.0F) {
            layoutParams.height = (int)(this.getResources().getDisplayMetrics().heightPixels * 0.6F);
         } else {
            // pageHeight is given in dp; turn it into a fraction of the screen height
            int heightPixels = this.getResources().getDisplayMetrics().heightPixels;
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Dividing by the screen height in dp gives the fraction, e.g. pageHeight 400 on a
            // 2000 px screen at density 2.5 (800 dp) gives 0.5, so the root is 1000 px tall.
            heightRatio = heightRatio / (heightPixels / metrics.density);
            StringBuilder ratioMessage = new StringBuilder();
            ratioMessage.append("set page Height: ");
            ratioMessage.append(heightRatio);
            TraceLog.debug("H5TransparentActivityTag", ratioMessage.toString());
            layoutParams.height = (int)(this.getResources().getDisplayMetrics().heightPixels * heightRatio);
         }
      } else {
         layoutParams.height = (int)(this.getResources().getDisplayMetrics().heightPixels * 1.0F);
      }

      this.rootView.setLayoutParams(layoutParams);
      WebViewPresenter presenter = this.webViewPresenter;
      // Without a presenter the page is not attached, and the case is only reported.
      if (presenter != null) {
         presenter.attach(this);
      } else {
         ErrorLog.report("onCreate", "getWebViewPresenter null");
      }

      TraceLog.debug("H5TransparentActivity", "lifecycle-h5-H5TransparentActivityTag:onCreate()");
      this.rootWrapper = this.findViewById(R.id.root_activity_wrapper);
      // The root gets its own click listener so that taps inside the page stop there, and only
      // taps on the wrapper around it reach the BackKeyClickListener.
      if (pageParams.outsideClickEnabled) {
         View root = this.rootView;
         if (root != null) {
            root.setOnClickListener(new NoopClickListener(0));
            this.rootWrapper.setOnClickListener(new BackKeyClickListener(this, 0));
         }
      }

   }
}
