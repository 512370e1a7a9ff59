/*
 * Wraps a platform AlertDialog in a custom layout with an optional title, a message and two
 * optional buttons. Each constructor builds and shows the dialog first, then calls initView, which
 * replaces the window content, sets the window width to the screen width less 48dp and looks up
 * the views. Every setter afterward writes straight into those looked-up views.
 */
package com.selsavan.scbaseui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavan.scbaseui.R;
import com.selsavan.scbaseui.utils.UITools;

/**
 * 对话框 （公共提示文字 + 两个button(cancel & 确定)）
 *
 */
public class MyAlertDialog {
    private LinearLayout titleLayout;
    private TextView titleView, messageView;
    private Button negativeButton, positiveButton;
    private Context context;
    private View buttonLine;
    private AlertDialog dialog;

    public MyAlertDialog(Context c) {
        this.context = c;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The one-argument constructor always lets the back key cancel the dialog.
        builder.setCancelable(true);
        dialog = builder.create();
        // show comes before initView: the AlertDialog installs its own content when first shown,
        // so setting the custom layout earlier would be overwritten and the custom views would not
        // be found.
        dialog.show();
        initView(dialog);
    }

    public MyAlertDialog(Context c, boolean isCancelable) {
        this.context = c;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // isCancelable: 按下手机上的返回键能否取消对话框
        builder.setCancelable(isCancelable);
        dialog = builder.create();
        dialog.show();
        initView(dialog);
    }

    private void initView(AlertDialog dialog) {
        Window window = dialog.getWindow();
        // Replaces the default AlertDialog content entirely, so the builder's own title, message
        // and buttons are never used.
        window.setContentView(R.layout.selsavan_alert_dialog); // 对话框 标题、提示信息、两个按钮
        // 动态取到屏幕宽，设置对话框大小
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        m.getDefaultDisplay().getMetrics(d);
        // Only the width is changed; the height comes from the existing window attributes.
        lp.width = d.widthPixels - UITools.dip2px(context, 48); // 宽度为屏幕宽减去48dp

        window.setAttributes(lp);

        titleLayout = window.findViewById(R.id.titleLayout);
        titleView = window.findViewById(R.id.titleView);
        messageView = window.findViewById(R.id.messageView);
        negativeButton = window.findViewById(R.id.negativeButton);
        positiveButton = window.findViewById(R.id.positiveButton);
        buttonLine = window.findViewById(R.id.buttonLine);

    }

    /**
     * Setting a title, by resource id or by text, also makes titleLayout visible.
     */
    public void setTitle(int title) {
        titleView.setText(title);
        titleLayout.setVisibility(View.VISIBLE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the CharSequence overload, this one never left-aligns multi-line text.
     */
    public void setMessage(int message) {
        messageView.setText(message);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // A null message skips the check; any text containing a line break is left-aligned, while
        // single-line text keeps the layout's gravity.
        if (message != null) {
            String msg = message.toString();
            if (msg.contains("\n")) {
                // 文字居左
                setLeft();
            }
        }
    }

    public void setLeft() {
        messageView.setGravity(Gravity.LEFT);
    }

    /**
     * Guarded, so calling it after the dialog has already closed does nothing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setNegativeButton(int title, View.OnClickListener listener) {
        setNegativeButton(context.getResources().getString(title), listener);
    }

    public void setNegativeButton(CharSequence title, View.OnClickListener listener) {
        negativeButton.setText(title);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
        // The divider between the buttons is shown only when a negative button is set, so a lone
        // positive button has no divider.
        buttonLine.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(int title, View.OnClickListener listener) {
        setPositiveButton(context.getResources().getString(title), listener);
    }

    /**
     * 当为单个按钮时，需要改变按钮的背景图片
     */
    public void updateSingleButtonBackground() {
        // Only the background changes; callers with a single button call this after
        // setPositiveButton.
        positiveButton.setBackgroundResource(R.drawable.selsavan_dialog_single_confirm_selector);
    }

    public void setPositiveButton(CharSequence title, View.OnClickListener listener) {
        positiveButton.setText(title);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

}
