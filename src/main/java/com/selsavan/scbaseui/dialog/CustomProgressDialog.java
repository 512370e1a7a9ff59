/*
 * Shows a progress dialog in one of two layouts: a simple view with a message, or a download view
 * that also shows a bold whole-number percentage. onCreate binds the views and, in download mode,
 * creates a Handler that reads the bar's progress and max and rewrites the percent text.
 * setProgress and setMax push values into the bar and queue that refresh. Both modes size the
 * window to the screen width less 48dp.
 */
package com.selsavan.scbaseui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsavan.scbaseui.R;
import com.selsavan.scbaseui.utils.UITools;

import java.text.NumberFormat;

public class CustomProgressDialog extends ProgressDialog {
    private String message;
    private TextView messageView;
    private ProgressBar progressBar;
    private Context context;
    /**
     * True selects the layout without a percent label; only the false case creates the update
     * handler.
     */
    private boolean mIndeterminate;
    private TextView progressText;
    private NumberFormat mProgressPercentFormat = null;

    private Handler mViewUpdateHandler = null;

    public CustomProgressDialog(Context context) {
        super(context);
        initFormats();
        this.context = context;
        this.mIndeterminate = true;
        // Falls back to the default loading message from resources; only the four-argument
        // constructor takes the caller's text.
        message = context.getResources().getString(R.string.selsavan_itravel_progress_dialog_message);
    }

    /**
     * constructor
     */
    public CustomProgressDialog(Context context, boolean indeterminate) {
        super(context);
        initFormats();
        this.context = context;
        this.mIndeterminate = indeterminate;
        message = context.getResources().getString(R.string.selsavan_itravel_progress_dialog_message);
    }

    /**
     * constructor
     */
    public CustomProgressDialog(Context context, boolean indeterminate, String msg, int theme) {
        super(context, theme);
        initFormats();
        this.context = context;
        this.mIndeterminate = indeterminate;
        message = msg;
    }

    /**
     * 绘制进度百分比文本
     */
    private void initFormats() {
        mProgressPercentFormat = NumberFormat.getPercentInstance();
        // With no fraction digits, a ratio of 0.256 formats as 26%.
        mProgressPercentFormat.setMaximumFractionDigits(0); // 不需要小数位
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIndeterminate) {
            setContentView(R.layout.selsavan_itravel_progress_dialog);
            messageView = findViewById(R.id.messageView);
            progressBar = findViewById(R.id.progressBar);

        } else {
            setContentView(R.layout.selsavan_itravel_download_progress_dialog);
            messageView = findViewById(R.id.messageView);
            progressText = findViewById(R.id.progressText);
            progressBar = findViewById(R.id.progressBar);
            mViewUpdateHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The percentage is recomputed from the bar's own state, so it reflects the
                    // latest setProgress and setMax even when several updates were merged into one
                    // message; e.g. progress 30 of max 120 gives 0.25, shown as 25%.
                    int progress = progressBar.getProgress();
                    int max = progressBar.getMax();
                    if (mProgressPercentFormat != null) {
                        double percent = (double) progress / (double) max;
                        String text = mProgressPercentFormat.format(percent);
                        SpannableString percentText = new SpannableString(text);
                        percentText.setSpan(new StyleSpan(Typeface.BOLD), 0, percentText.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        progressText.setText(percentText);
                    } else {
                        progressText.setText("");
                    }
                }
            };

            // Paints the initial percentage once the views exist.
            onProgressChanged();
        }
        messageView.setText(message);

        // 动态取到屏幕宽，设置对话框大小
        Window dialogWindow = getWindow();
        // Only the width is overridden; the height stays as the window attributes already had it.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        m.getDefaultDisplay().getMetrics(d);
        lp.width = d.widthPixels - UITools.dip2px(context, 48); // 宽度为屏幕宽减去48dp
        dialogWindow.setAttributes(lp);
    }

    /**
     * Before onCreate has run, progressBar is null, so values set then are dropped rather than
     * stored.
     */
    public void setProgress(int value) {
        if (progressBar != null) {
            progressBar.setProgress(value);
            onProgressChanged();
        }
    }

    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            onProgressChanged();
        }
    }

    /**
     * Posts message 0 only if none is pending, so a burst of progress calls causes a single text
     * update; in indeterminate mode the handler is null and nothing happens.
     */
    private void onProgressChanged() {
        if ((mViewUpdateHandler != null) && !mViewUpdateHandler.hasMessages(0)) {
            mViewUpdateHandler.sendEmptyMessage(0);
        }
    }
}
