/*
 * Bundles screen-level UI helpers: dp-to-px conversion from the system display density, three
 * overlay slots (loading, empty, error) placed centred in a FrameLayout parent, toast timing,
 * keyboard hiding, status bar height, runtime permission checks and a two-button CustomDialog.
 * Each overlay slot keeps its last view in a field. A show call with a FrameLayout parent removes
 * that view from the parent, builds or takes a new one and adds it, while a show call with any
 * other parent only makes the stored view visible again. Hide calls only set GONE, so the view
 * stays attached until the next show replaces it.
 */
package com.selsavan.scbaseui;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selsavan.toastlib.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * ui辅助类
 */

public class SCUIDecorator {

    public SCUIDecorator() {
        Log.i("LogUtils", "nothing");
    }

    /**
     * 获取当前屏幕的像素宽
     *
     * @return screenWidth
     */
    public int screenWidth() {
        // Uses the system display metrics, not those of any particular context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }


    /**
     * @return screenHeight
     */
    public int screenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     *
     * @param dp dp
     * @return int
     */
    public int dp2px(double dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 48dp at density 3.0 gives
        // 144.5, truncated to 144; 10dp at density 2.625 gives 26.75, truncated to 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /**
     * Last loading overlay added; kept so the next doShowLoading can remove it from the parent and
     * isLoading and hideLoading can act on it.
     */
    private View mLoadingView;

    private View mEmptyView;

    private View mErrorView;

    private void startAnim(View v) {
        if (v instanceof ImageView) {
            // An ImageView here must hold a GifDrawable, or the cast throws ClassCastException;
            // views of other types are ignored.
            final GifDrawable drawable = (GifDrawable) ((ImageView) v).getDrawable();
            drawable.start();
        }
    }

    /**
     * 加载覆盖层
     *
     * @param parent  parent parent
     * @param loadingView loadingView loadingView，若不传则使用默认的loading
     */
    public void showLoading(View parent, View loadingView) {
        // A parent that is not a FrameLayout gets no new overlay; only a previously added loading
        // view is made visible again.
        if (parent instanceof FrameLayout) {
            doShowLoading(parent, loadingView);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载覆盖层
     *
     * @param parent  parent view
     * @param loadingView loadingView view
     */
    private void doShowLoading(View parent, View loadingView) {
        FrameLayout parentF = (FrameLayout) parent;
        int width;
        int height;
        if (mLoadingView != null) {
            parentF.removeView(mLoadingView);
        }
        // Default size is a square taken from the sc_loadging_size dimension.
        width = (int) parent.getContext().getResources().getDimension(R.dimen.sc_loadging_size);
        height = width;

        if (loadingView == null) {
            mLoadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_base_loading, parentF, false);
            startAnim(mLoadingView.findViewById(R.id.mImageLoading));
        } else {
            mLoadingView = loadingView;
            // An unmeasured custom view keeps its own layout-param width and height unless it has
            // no params or a width of 0, in which case the default square is used; a measured one
            // uses its measured size. Example: an unmeasured view with WRAP_CONTENT params stays
            // WRAP_CONTENT in both directions.
            if (mLoadingView.getMeasuredHeight() == 0) {
                final ViewGroup.LayoutParams layoutParams = mLoadingView.getLayoutParams();
                if (layoutParams != null && layoutParams.width != 0) {
                    width = layoutParams.width;
                    height = layoutParams.height;
                }
            } else {
                width = loadingView.getMeasuredWidth();
                height = loadingView.getMeasuredHeight();
            }
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                width,
                height
        );
        lp.gravity = Gravity.CENTER;
        mLoadingView.setLayoutParams(lp);
        // A custom view that already has a parent makes addView throw IllegalStateException, so
        // pass a detached view.
        parentF.addView(mLoadingView);
    }

    public boolean photoGrant(Context context) {
        // The photo flag defaults to false, and nothing here resets it once setPhotoGrant has
        // stored true.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("photo_auth_sp", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("grant_photo", false);
    }

    public void setPhotoGrant(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("photo_auth_sp", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("grant_photo", true).apply();
    }

    /**
     * 获取加载状态
     *
     * @return loading 是否显示
     */
    public boolean isLoading() {
        // True only while a loading view exists and is VISIBLE; after hideLoading it is GONE and
        // this returns false.
        return (mLoadingView != null) && (mLoadingView.getVisibility() == View.VISIBLE);
    }

    /**
     * 隐藏加载覆盖层
     */
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public void showEmptyView(View parent, View emptyView) {
        int width;
        int height;
        if (parent instanceof FrameLayout) {
            FrameLayout parentF = (FrameLayout) parent;
            if (mEmptyView != null) {
                parentF.removeView(mEmptyView);
            }
            // The default empty overlay spans the system display width and takes its height from
            // the sc_empty_height dimension.
            width = screenWidth();
            height = (int) parent.getContext().getResources().getDimension(R.dimen.sc_empty_height);
            if (emptyView == null) {
                mEmptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_base_empty, parentF, false);
            } else {
                mEmptyView = emptyView;
                // A custom empty view uses its measured size, which is 0 by 0 until it has been
                // measured, so pass one that has already gone through layout.
                width = mEmptyView.getMeasuredWidth();
                height = mEmptyView.getMeasuredHeight();
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    width,
                    height
            );
            lp.gravity = Gravity.CENTER;
            mEmptyView.setLayoutParams(lp);
            parentF.addView(mEmptyView);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏空数据状态覆盖层
     */
    public void hideEmpty() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    public void showCustomErrorView(View parent, View view) {
        int width;
        int height;
        if (parent instanceof FrameLayout) {
            FrameLayout parentF = (FrameLayout) parent;
            if (mErrorView != null) {
                parentF.removeView(mErrorView);
            }
            // The view must be non-null and, like a custom empty view, already measured, because
            // its measured size becomes the overlay size.
            mErrorView = view;
            width = mErrorView.getMeasuredWidth();
            height = mErrorView.getMeasuredHeight();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    width,
                    height
            );
            lp.gravity = Gravity.CENTER;
            mErrorView.setLayoutParams(lp);
            parentF.addView(mErrorView);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    public void showErrorView(View parent, String text, View.OnClickListener onClickListener) {
        int width;
        int height;
        if (parent instanceof FrameLayout) {
            FrameLayout parentF = (FrameLayout) parent;
            if (mErrorView != null) {
                parentF.removeView(mErrorView);
            }
            width = screenWidth();
            height = (int) parent.getContext().getResources().getDimension(R.dimen.sc_error_height);
            // The default error view is inflated anew on every call, so text and listener from an
            // earlier call do not carry over.
            mErrorView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_base_error, parentF, false);

            // An empty or null text keeps the layout's own description text.
            if (!TextUtils.isEmpty(text)) {
                final TextView textView = mErrorView.findViewById(R.id.textErrorDesc);
                textView.setText(text);
            }
            if (onClickListener != null) {
                mErrorView.findViewById(R.id.buttonErrorRetry).setOnClickListener(onClickListener);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    width,
                    height
            );
            lp.gravity = Gravity.CENTER;
            mErrorView.setLayoutParams(lp);
            parentF.addView(mErrorView);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏错误提示
     */
    public void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    public int showSimpleTip(Activity context, String text) {
        // An empty text returns 0 and shows nothing; a null text throws.
        if (text.length() == 0) {
            return 0;
        }
        int length = text.getBytes().length;
        // The duration grows by one per started block of 24 bytes in the platform charset, with a
        // floor of 2: 10 bytes gives 1, raised to 2; 60 bytes gives 59 / 24 + 1 = 3.
        int duration = (length - 1) / 24 + 1;
        if (duration < 2)
            duration = 2;
        ToastUtil.showToast(context, text, duration);
        return duration;
    }


    /**
     * 隐藏键盘
     *
     * @param context context
     * @param editBox editBox
     */
    public void hideSoftKeyboard(Context context, EditText editBox) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the edit box is the view the input method is currently serving.
        if (imm.isActive(editBox)) {
            imm.hideSoftInputFromWindow(editBox.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏软键盘
     */
    public boolean hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        final View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            // Returns the input method's result, or false when no view has focus.
            return imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    /**
     * 获取状态栏高度
     *
     * @param activity activity
     * @return statusBarHeight
     */
    public int statusBarHeight(Activity activity) {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        // Takes the top of the decor view's visible display frame as the status bar height.
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // 状态栏高度
        int height = rectangle.top;
        // 如果状态栏高度不大于0，设置为 默认值 24dp
        if (height <= 0) {
            height = dp2px(24);
            // 读取系统状态栏高度资源
            int dimen = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (dimen > 0) {
                height = activity.getResources().getDimensionPixelSize(dimen);
            }
        }
        return height;
    }

    /**
     * Resolves the theme's colorPrimary and colorPrimaryDark to resource ids and turns on dark
     * status bar icons only when requestCode equals both. In every other case it does nothing, and
     * it never turns dark icons off.
     */
    public void setStatusbarMode(Activity activity, int requestCode) {
        TypedValue colorPrimaryTV = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, colorPrimaryTV, true);
        TypedValue colorPrimaryDarkTV = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimaryDark, colorPrimaryDarkTV, true);
        if (requestCode == colorPrimaryTV.resourceId && requestCode == colorPrimaryDarkTV.resourceId) {
            SCStatusBarHelper.statusBarLightMode(activity, true);
        }
    }

    /**
     * 检查权限
     *
     * @param activity    activity
     * @param permissions permissions
     * @param requestCode requestCode
     * @return boolean
     */
    public boolean checkPermission(Activity activity, String[] permissions, int requestCode) {

        // Android 6.0版本之前不需要动态管理权限
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        // 检查还有哪些权限没有授权
        List<String> permissionLists = getAuthList(permissions, activity);

        // 等于空说明已经具备了权限
        if (permissionLists.isEmpty()) {
            return true;
        } else { // 申请权限
            String[] permissionStrings = new String[permissionLists.size()];
            permissionLists.toArray(permissionStrings);//将List转为数组
            // Only the missing permissions are requested; the outcome arrives later in the
            // activity's onRequestPermissionsResult with this requestCode, so false means pending,
            // not denied.
            ActivityCompat.requestPermissions(activity,
                    permissionStrings, requestCode);
            return false;
        }
    }

    private List<String> getAuthList(String[] permissions, Activity activity) {
        List<String> permissionLists = new ArrayList<>();
        for (String permission : permissions) {
            // A permission counts as missing when it is not granted, or when it is granted but its
            // app op is MODE_IGNORED.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {// 权限没有授予
                permissionLists.add(permission);
            } else {// 权限已经授予，但是操作被系统禁止，以定位为例子
                AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
                String op = AppOpsManager.permissionToOp(permission);
                // Permissions with no app op, or a null AppOpsManager, are treated as granted once
                // checkSelfPermission passes.
                if (appOpsManager != null && op != null) {
                    // Outside an incoming binder call, getCallingUid returns this process's own
                    // uid.
                    int checkOp = appOpsManager.checkOp(op, Binder.getCallingUid(), activity.getPackageName());
                    if (checkOp == AppOpsManager.MODE_IGNORED) {
                        permissionLists.add(permission);
                    }
                }
            }
        }
        return permissionLists;
    }

    /**
     * 对话框
     *
     * @param activity         activity
     * @param cancelable       cancelable
     * @param message          message
     * @param positiveListener positiveListener
     * @param negativeListener negativeListener
     * @param positiveText     positiveText
     * @param negativeText     negativeText
     * @return CustomDialog
     */
    public CustomDialog showDialog(Activity activity, boolean cancelable, CharSequence message,
                                   final View.OnClickListener positiveListener,
                                   final View.OnClickListener negativeListener,
                                   CharSequence positiveText, CharSequence negativeText) {
        // The dialog is already on screen when construction returns. Both buttons are always made
        // visible, and each one calls the caller's listener, which may be null, and then dismisses
        // the dialog.
        final CustomDialog dialog = new CustomDialog(activity, cancelable, this);
        dialog.setMessage(message);

        dialog.setPositiveButton(positiveText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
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

}
