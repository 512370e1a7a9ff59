/*
 * Static helpers that build and show the library's dialogs and toasts. Alert helpers create a
 * MyAlertDialog, which is already on screen once constructed, then set its message and wrap each
 * caller listener so the dialog closes after the listener runs. Progress helpers all go through
 * showProgressDialog with a fixed theme and a message resource. The bottom menu keeps its dialog
 * in the static mMenuDialog so the grid and cancel handlers can close it; the most recently shown
 * menu owns that field.
 */
package com.selsavan.scbaseui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selsavan.scbaseui.R;
import com.selsavan.scbaseui.utils.UITools;
import com.selsavan.toastlib.ToastUtil;

/**
 * dialog界面管理器
 *
 */
public final class DialogUtil {
    /**
     * Shared by every bottom menu; each showBottomMenu call replaces it, and the handlers reset it
     * to null after dismissing.
     */
    private static Dialog mMenuDialog;

    /**
     * Private so the class is only used through its static methods.
     */
    private DialogUtil() {
        super();
        Log.i("LogUtils", "nothing");
    }

    /**
     * Alert界面显示
     */
    public static MyAlertDialog showCustomAlertDialog(final Activity context, boolean isCancelable, CharSequence msg,
                                                      final View.OnClickListener positiveListener,
                                                      final View.OnClickListener negativeListener,
                                                      CharSequence positiveText, CharSequence negativeText) {
        // Constructing MyAlertDialog already shows it, so the setters below change a visible
        // dialog.
        final MyAlertDialog dialog = new MyAlertDialog(context, isCancelable);
        dialog.setMessage(msg);

        dialog.setPositiveButton(positiveText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null listeners are allowed; the button then only closes the dialog.
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                // Dismiss runs after the caller's listener, so the dialog is still open while that
                // listener executes.
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(negativeText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 显示Msg 提示, Alert界面显示(有确定按钮)
     */
    public static void showTipDialog(final Activity context, boolean isCancelable, CharSequence msg,
                                     final View.OnClickListener positiveListener) {
        final MyAlertDialog dialog = new MyAlertDialog(context, isCancelable);
        dialog.setMessage(msg);
        // Button text is the library's OK string; unlike showTipDialogRn, the caller cannot change
        // it.
        dialog.setPositiveButton(R.string.selsavan_itravel_ok, new View.OnClickListener() {
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        // Switches the lone confirm button to its single-button background, since no negative
        // button is set.
        dialog.updateSingleButtonBackground();

    }

    /**
     * 显示Msg 提示, Alert界面显示(有确定按钮, 按钮文字可指定)
     */
    public static MyAlertDialog showTipDialogRn(final Activity context, boolean isCancelable, String msg,
                                                final View.OnClickListener positiveListener, String text) {
        final MyAlertDialog dialog = new MyAlertDialog(context, isCancelable);
        dialog.setMessage(msg);
        dialog.setPositiveButton(text, new View.OnClickListener() {
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        dialog.updateSingleButtonBackground();
        return dialog;
    }


    /**
     * 显示提示 对话框 (公共提示文字 + 两个button(cancel & 确定))
     */
    public static void showDefaultSelectDialog(Activity context, CharSequence msg,
                                               View.OnClickListener positiveListener) {
        // The dialog is cancelable, and the cancel button gets no listener, so pressing it only
        // dismisses.
        showCustomAlertDialog(context, true, msg, positiveListener, null,
                context.getResources().getString(R.string.selsavan_itravel_ok),
                context.getResources().getString(R.string.selsavan_itravel_cancel));

    }

    /**
     * 显示Toast
     */
    public static void showToast(Activity context, String msg) {
        ToastUtil.showToast(context, msg);
    }

    public static void showToast(Activity context, int msgId) {
        ToastUtil.showToast(context, context.getString(msgId));
    }

    /**
     * Uses the same ToastUtil call as showToast, with no separate centering here.
     */
    public static void showCenterToast(Activity context, String msg) {
        ToastUtil.showToast(context, msg);
    }

    /**
     * 显示进度条的方法
     *
     * @param context        ：上下文context的对象
     * @param isCanCelable   ：进度条是否能够手动取消（按手机键的返回键可以取消）
     * @param cancelListener ：监听事件（此属性一般会配合进度条是否能够手动取消一起使用）
     * @param msgId          进度条显示文字的资源id
     */
    public static CustomProgressDialog showProgressDialog(final Activity context, boolean isCanCelable,
                                                          DialogInterface.OnCancelListener cancelListener, int msgId) {
        // Always indeterminate, so the dialog uses the layout without a percent label; msgId is
        // resolved here and must be a valid string resource.
        CustomProgressDialog progressDialog = new CustomProgressDialog(context, true, context.getString(msgId), R.style.selsavan_itravel_dialog_center);
        // One flag controls both outside touches and the back key, so a cancelable dialog can be
        // cancelled either way, and cancelListener fires in both cases.
        progressDialog.setCanceledOnTouchOutside(isCanCelable);
        if (cancelListener != null) {
            progressDialog.setOnCancelListener(cancelListener);
        }
        progressDialog.setCancelable(isCanCelable);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * 显示进度条的
     */
    public static CustomProgressDialog showUnCancelProgressDialog(final Activity context) {
        // Not cancelable and without a listener; the caller must dismiss the returned dialog
        // itself.
        return showProgressDialog(context, false, null, R.string.selsavan_itravel_progress_dialog_message);
    }

    /**
     * 显示进度条的
     */
    public static CustomProgressDialog showProgress(final Activity context) {
        // Same as the uncancelable dialog, but with the uploading message.
        return showProgressDialog(context, false, null, R.string.uploading);
    }

    /**
     * 显示可取消的进度条
     */
    public static CustomProgressDialog showCancelAbleProgressDialog(final Activity context,
                                                                    DialogInterface.OnCancelListener cancelListener) {
        return showProgressDialog(context, true, cancelListener, R.string.selsavan_itravel_progress_dialog_message);
    }


    /**
     * 显示底部菜单
     */
    public static void showBottomMenu(Activity activity, BottomMenuDelegate delegate, int[] iconRes, int[] titleRes) {
        showBottomMenu(activity, delegate, iconRes, titleRes, null);
    }

    /**
     * 显示底部菜单
     */
    public static void showBottomMenu(Activity activity, BottomMenuDelegate delegate, final int[] iconRes,
                                      final int[] titleRes, View.OnClickListener negativeListener) {
        // Inflated without a parent because the view is handed to UITools.createBottomDialog
        // below.
        View layout = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.selsavan_itravel_bottom_menu_layout, null);

        GridView gridview = layout.findViewById(R.id.grid_menu);
        final Context context = activity.getBaseContext();
        gridview.setAdapter(new BottomMenuAdapter(iconRes, titleRes, activity.getBaseContext()));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The menu closes before the delegate runs; the delegate receives the resolved
                // title text rather than the index or resource id, so two entries with the same
                // title cannot be told apart.
                if (mMenuDialog != null) {
                    mMenuDialog.dismiss();
                    mMenuDialog = null;
                }
                if (delegate != null) {
                    delegate.onMenuItemSelected(context.getString(titleRes[position]));
                }
            }
        });

        layout.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's cancel listener runs first, then the menu closes; with a null
                // listener the button only closes the menu.
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }

                if (mMenuDialog != null) {
                    mMenuDialog.dismiss();
                    mMenuDialog = null;
                }
            }
        });

        // Assigned before show so the click handlers, which read the static field, can find this
        // dialog.
        mMenuDialog = UITools.createBottomDialog(activity, layout);
        mMenuDialog.show();
    }

    /**
     * Single-method callback, so a lambda can be passed to showBottomMenu.
     */
    @FunctionalInterface
    public interface BottomMenuDelegate {
        void onMenuItemSelected(String title);
    }

}
