/*
 * A dialog with a message and confirm and cancel buttons, built from the scfb_dialog layout. The
 * constructor inflates the layout and wires cancel to close the dialog; a bind call then sets the
 * text and listeners and returns the same dialog, so it can be chained straight into show. Each
 * bound listener runs after the dialog is dismissed.
 */
package com.selsavan.scfblibrary.comp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavan.scfblibrary.R;

/**
 ** 自定义弹窗
 **/
public class SCFBDialog extends Dialog {

    private TextView mTextMessage;
    private Button mButtonPositive;
    private Button mButtonNegative;

    public SCFBDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        View root = getLayoutInflater().inflate(R.layout.scfb_dialog, null);
        // Content fills the window width and wraps its height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root, params);
        mTextMessage = root.findViewById(R.id.mTextMessage);
        mButtonPositive = root.findViewById(R.id.mButtonConfirm);
        mButtonNegative = root.findViewById(R.id.mButtonCancel);
        // Default cancel behaviour; the five-argument bind replaces it only when it gets a
        // non-null dismiss listener.
        mButtonNegative.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) { dismiss(); }
            }
        );
    }

    /**
     * 视图数据绑定
     * @param message           消息
     * @param listener          确认事件
     * @param positive          确认按钮文字
     */
    public SCFBDialog bind(String message, final View.OnClickListener listener, String positive) {
        mTextMessage.setText(message);
        mButtonPositive.setText(positive);
        // With a null listener the confirm button keeps whatever listener it had before, which is
        // none on a fresh dialog.
        if (listener != null) {
            mButtonPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes first, then the caller's listener runs with the clicked
                    // button.
                    dismiss();
                    listener.onClick(view);
                }
            });
        }
        return this;
    }

    /**
     * 视图数据绑定
     * @param message           消息
     * @param listener          确认事件
     * @param dismiss           消除事件
     * @param positive          确认按钮文字
     * @param cancelable        可否取消
     */
    public SCFBDialog bind(String message, final View.OnClickListener listener, final View.OnClickListener dismiss, String positive, boolean cancelable) {
        // Controls whether the back key and outside touches can close the dialog.
        setCancelable(cancelable);
        mTextMessage.setText(message);
        mButtonPositive.setText(positive);
        if (listener != null) {
            mButtonPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    listener.onClick(view);
                }
            });
        }
        // A null dismiss leaves the default cancel behaviour in place.
        if (dismiss != null) {
            mButtonNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    dismiss.onClick(view);
                }
            });
        }
        return this;
    }
}
