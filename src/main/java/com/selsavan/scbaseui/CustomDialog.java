/*
 * Builds a dialog on an AlertDialog that is shown as soon as it is constructed, then has its
 * window content swapped for the scfb_alert_dialog layout and its width set to the display width
 * minus 48dp. initView looks up the title, message, button and divider views once. Every setter
 * writes straight into those cached views, so setters change a dialog that is already on screen.
 * Setting a title or either button also makes that part visible, and the negative button also
 * reveals the buttonLine divider.
 */
package com.selsavan.scbaseui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomDialog {

    private Context context;
    private AlertDialog dialog;
    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private View buttonLine;

    public CustomDialog(Context context, SCUIDecorator decorator) {
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The two-argument constructor always makes the dialog cancelable; use the three-argument
        // constructor to choose.
        builder.setCancelable(true);
        dialog = builder.create();
        // show() runs before initView, so the dialog has already installed its own content when
        // initView replaces the window's content view and resizes it.
        dialog.show();
        initView(dialog, decorator);

    }

    public CustomDialog(Context context, boolean cancelable, SCUIDecorator decorator) {
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancelable);
        dialog = builder.create();
        dialog.show();
        initView(dialog, decorator);
    }

    private void initView(AlertDialog dialog, SCUIDecorator decorator) {
        Window window = dialog.getWindow();
        window.setContentView(R.layout.scfb_alert_dialog);
        //填充windows窗口
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        // Example: a 1080 px wide display at density 3.0 gives dp2px(48) = 144, so the dialog is
        // 936 px wide.
        layoutParams.width = dm.widthPixels - decorator.dp2px(48);
        window.setAttributes(layoutParams);

        // Lookups go through the window, so they must follow setContentView; an id missing from
        // scfb_alert_dialog leaves its field null and the matching setter then throws.
        titleLayout = window.findViewById(R.id.titleLayout);
        titleView = window.findViewById(R.id.titleView);
        messageView = window.findViewById(R.id.messageView);
        negativeButton = window.findViewById(R.id.negativeButton);
        positiveButton = window.findViewById(R.id.positiveButton);
        buttonLine = window.findViewById(R.id.buttonLine);
    }

    public void setTitle(int titleResId) {
        titleView.setText(titleResId);
        titleLayout.setVisibility(View.VISIBLE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleLayout.setVisibility(View.VISIBLE);
    }

    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    /**
     * Checks isShowing first, so a second call does nothing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setNegativeButton(int resId, View.OnClickListener listener) {
        // Resolves the string resource and delegates, so both overloads share the same visibility
        // and divider handling.
        setNegativeButton(context.getResources().getString(resId), listener);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
        buttonLine.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(int resId, View.OnClickListener listener) {
        setPositiveButton(context.getResources().getString(resId), listener);
    }

    /**
     * Uses the one-argument setTextSize, so the value is read as scaled pixels (sp).
     */
    public void setButtonTextSize(int textSize) {
        positiveButton.setTextSize(textSize);
        negativeButton.setTextSize(textSize);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButtonColor(int color) {
        negativeButton.setTextColor(color);
    }

    public void setPositiveButtonColor(int color) {
        positiveButton.setTextColor(color);
    }
}
