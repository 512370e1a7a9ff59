/*
 * Shows a small dialog at the right edge with a screenshot preview and feedback and share buttons,
 * closing itself 4 seconds after show unless a button is pressed. The caller sets snapShotPath
 * before the dialog first lays out, since the preview is decoded from it once. Feedback opens the
 * submit screen with the screenshot path. Share merges the screenshot with a bottom logo chosen by
 * the two brand flags and shares the merged image, or the original if merging yields no path.
 */
package com.selsavan.scfblibrary.snapshot;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavan.scbaseui.share.ShareUtils;
import com.selsavan.scbaseui.utils.UITools;
import com.selsavan.scfblibrary.R;
import com.selsavan.scfblibrary.SCFBSubmitActivity;
import com.selsavan.scfblibrary.snapshot.utils.BitmapUtils;
import com.selsavan.scnetwork.SCHttpChannel;

import java.util.ArrayList;

public class SnapShotDialog implements View.OnClickListener {

    private Activity context;
    private Handler handler;
    private Dialog dialog;
    /**
     * Set back to true on every show and to false on any button click, so the pending 4-second
     * timer only closes a dialog nobody used.
     */
    private boolean shouldDismiss = true;

    private ImageView mPicScreen;
    private String snapShotPath;
    private boolean isCnpc;
    private boolean isSoltrip;

    public SnapShotDialog(Activity context, Handler handler, boolean isCnpc, boolean isSoltrip) {

        this.context = context;
        this.handler = handler;
        this.isCnpc = isCnpc;
        this.isSoltrip = isSoltrip;

        View contentView = LayoutInflater.from(context).inflate(R.layout.selsavan_snapshot_dialog, null);
        initView(contentView);

        // The window is 95dp wide and anchored to the end edge, centred vertically.
        dialog = new Dialog(context, R.style.selsavan_itravel_dialog_topbar);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = UITools.dip2px(context, 95);
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    private void initView(View view) {
        mPicScreen = view.findViewById(R.id.mPicScreen);
        LinearLayout mButtonFeedback = view.findViewById(R.id.mButtonFeedback);
        TextView mButtonShare = view.findViewById(R.id.mButtonShare);
        // Decodes the preview after the first layout pass and then unregisters, so later passes do
        // not decode the file again.
        mPicScreen.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                autoFitImageView();
                mPicScreen.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mButtonFeedback.setOnClickListener(this);
        mButtonShare.setOnClickListener(this);
    }

    public void show() {
        // Does nothing if the dialog is already showing, so repeated calls schedule no extra
        // timers.
        if (dialog != null && !dialog.isShowing()) {
            shouldDismiss = true;
            dialog.show();
            // The runnable runs on the given handler 4000 ms later and closes the dialog only if
            // no button was clicked in the meantime.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (shouldDismiss) {
                        dismiss();
                    }
                }
            }, 4000);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // A failure while dismissing is reported instead of being thrown to the caller.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                SCHttpChannel.sharedInstance().postException(e);
            }
        }
    }

    public void setSnapShotPath(String snapShotPath) {
        this.snapShotPath = snapShotPath;
    }

    private void autoFitImageView() {
        Bitmap imageBitmap = BitmapFactory.decodeFile(snapShotPath);
        // When the file does not decode, the image view keeps whatever the layout gave it.
        if (imageBitmap != null) {
            mPicScreen.setImageBitmap(imageBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancels the auto-close and closes the dialog before the chosen action runs.
        shouldDismiss = false;
        dismiss();

        int id = v.getId();
        if (id == R.id.mButtonFeedback) {
            SCFBSubmitActivity.actionLaunch(context, snapShotPath);
        } else if (id == R.id.mButtonShare) {
            // 获取logo
            Uri uri;
            // When both flags are true the soltrip logo wins; with neither, the default logo is
            // used.
            if (isSoltrip) {
                uri = Uri
                        .parse("android.resource://" + context.getResources().getResourcePackageName(R.drawable.bottom_share_pic_soltrip)
                                + "/" + context.getResources().getResourceTypeName(R.drawable.bottom_share_pic_soltrip) + "/"
                                + context.getResources().getResourceEntryName(R.drawable.bottom_share_pic_soltrip));
            } else if (isCnpc) {
                uri = Uri
                        .parse("android.resource://" + context.getResources().getResourcePackageName(R.drawable.bottom_share_pic_cnpc)
                                + "/" + context.getResources().getResourceTypeName(R.drawable.bottom_share_pic_cnpc) + "/"
                                + context.getResources().getResourceEntryName(R.drawable.bottom_share_pic_cnpc));
            } else {
                uri = Uri
                        .parse("android.resource://" + context.getResources().getResourcePackageName(R.drawable.bottom_share_pic)
                                + "/" + context.getResources().getResourceTypeName(R.drawable.bottom_share_pic) + "/"
                                + context.getResources().getResourceEntryName(R.drawable.bottom_share_pic));
            }

            BitmapUtils.merge(context, snapShotPath, uri, new BitmapUtils.onMergeCallback() {
                @Override
                public void onMerge(String mergePath) {
                    // An empty merge path falls back to sharing the unmerged screenshot.
                    if (TextUtils.isEmpty(mergePath)) {
                        ShareUtils.shareScreenPic(context, snapShotPath, "", "", new ArrayList<String>(), null, null);
                    } else {
                        ShareUtils.shareScreenPic(context, mergePath, "", "", new ArrayList<String>(), null, null);
                    }
                }
            });
        }
    }
}
