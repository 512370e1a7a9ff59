/*
 * Base popup activity for the full-screen, transparent and half-landscape popups. It wires the
 * title bar and close button and shows or hides them from pageParams. Close clicks go through an
 * event handler that can keep the popup open. On finish it clears the shared pageHeight and plays
 * the bottom animations. Subclasses call initTitleBar after super.onCreate, once their layout
 * views can be found.
 */
package com.alipay.plus.webview.card.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alipay.ams.component.bridge.ComponentBridge;
import com.alipay.ams.component.webview.ComponentWebView;
import com.alipay.plus.webview.card.R;
import com.alipay.plus.webview.render.page.StandardWebActivity;

import org.json.JSONObject;

import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.CloseButtonListener;
import unnamed.ServiceLocator;
import unnamed.TraceLog;
import unnamed.PopupHost;
import unnamed.CloseEventService;

public class H5TransparentBaseActivity extends StandardWebActivity implements PopupHost {
   public View closeButton;
   public ViewGroup rootView;
   /**
    * This field is static, so one value is shared by every popup. H5TransparentActivity reads it
    * as a height in dp, and finish sets it back to zero.
    */
   public static float pageHeight;

   public H5TransparentBaseActivity() {
      this.rootView = null;
      this.closeButton = null;
   }

   // Closes the popup unless a registered handler consumes the close-button event
   public static void handleCloseButton(H5TransparentBaseActivity activity) {
      // The event handler is asked only when a CloseEventService is registered, and it is sent an
      // empty params object; a true result means it took over, and the popup stays open.
      CloseEventService service = (CloseEventService)ServiceLocator.getService(CloseEventService.class);
      if (service != null) {
         JSONObject params = new JSONObject();
         EventCenter eventCenter = EventCenter.getInstance();
         EventHandler handler = eventCenter.handlers.get("EVENT_POPUP_CLOSE_BUTTON_CLICK");
         if (handler != null && handler.handle("EVENT_POPUP_CLOSE_BUTTON_CLICK", params)) {
            return;
         }

         // The isFinishing check keeps a second click from notifying and finishing twice.
         if (!activity.isFinishing()) {
            activity.notifyClose();
            activity.finish();
         }
      } else if (!activity.isFinishing()) {
         activity.notifyClose();
         activity.finish();
      }

   }

   @Override
   public final void finish() {
      super.finish();
      // Because it is reset here, the next popup falls back to the default height unless
      // pageHeight is set again.
      pageHeight = 0.0F;
      // Called right after finish so the bottom enter and exit animations replace the default
      // transition.
      this.overridePendingTransition(R.anim.alipay_bottom_enter_anim, R.anim.alipay_bottom_exit_anim);
   }

   @Override
   public final String getBridgeClassName() {
      return ComponentBridge.class.getName();
   }

   public final void initTitleBar() {
      this.closeButton = this.findViewById(R.id.h5NaviBarIcClose);
      if (this.closeButton != null) {
         this.closeButton.setOnClickListener(new CloseButtonListener(this, 0));
      }

      String titleBarMode = pageParams.titleBarMode;
      StringBuilder message = new StringBuilder();
      message.append("initStatusBar ");
      message.append(titleBarMode);
      TraceLog.debug("H5TransparentActivityTag", message.toString());
      View titleLayout = this.findViewById(R.id.title_layout);
      // Mode to visibility: "always" and "auto" give GONE; "none" gives INVISIBLE, which keeps its
      // space; any other value, null included, gives VISIBLE.
      boolean always = TextUtils.equals("always", titleBarMode);
      boolean hideTitle = true;
      if (!always && !TextUtils.equals("auto", titleBarMode)) {
         hideTitle = false;
      }

      if (titleLayout != null) {
         if (hideTitle) {
            titleLayout.setVisibility(View.GONE);
         } else if (TextUtils.equals("none", titleBarMode)) {
            titleLayout.setVisibility(View.INVISIBLE);
         } else {
            titleLayout.setVisibility(View.VISIBLE);
         }
      }

      WebView webView = this.webView;
      // Only a ComponentWebView gets the popupMode flag; other web views are left as they are.
      if (webView instanceof ComponentWebView) {
         ((ComponentWebView)webView).popupMode = true;
      }

      if (pageParams.hideCloseButton) {
         View close = this.closeButton;
         if (close != null) {
            close.setVisibility(View.GONE);
         }
      }

   }

   @Override
   public final void onBackPressed() {
      this.handleBackPressed();
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
   }

   @Override
   public final void onPause() {
      super.onPause();
   }
}
