/*
 * Builds a non-cancelable upgrade dialog from a SettingLogic.VersionInfo, shows it, and reports
 * the user's choice to an UpgradeDelegate. A static flag records that a dialog is on screen but
 * not yet answered. showUpgradeDialog sets the flag after showing the dialog. Every button handler
 * clears it, dismisses the dialog and then calls the delegate. Whether the upgrade is forced and
 * whether the device is on Wi-Fi decide which buttons and tips appear.
 */
package huawei.w3.selsavan.itravel.purebusi.logic;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.utils.Tools;
import huawei.w3.selsavan.itravel.purebusi.common.CommonService;

import java.util.Locale;

public class UpgradeDecorator  {

    private Dialog mDialog;

    /**
     * 升级弹窗已展示但尚未处理
     */
    private static boolean noHandle = false;

    /**
     * onUpgrade receives VersionInfo.getDownloadUrl, which falls back to a fixed page when the
     * update URL is empty.
     */
    public interface UpgradeDelegate {
        void onIgnore(boolean force);

        void onUpgrade(String downloadUrl, boolean force);
    }

    public static boolean hasNoHandleUpgrade() {
        return noHandle;
    }

    private static void setNoHandle(boolean v) {
        noHandle = v;
    }

    public UpgradeDecorator showUpgradeDialog(Activity activity, SettingLogic.VersionInfo versionInfo, UpgradeDelegate delegate) {
        boolean wifi = false;
        int networkType = Tools.connectNetworkType(activity);
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            wifi = true;
        }

        // A forced upgrade hides the close button and the Wi-Fi-upgrade option, leaving only the
        // upgrade button.
        final boolean force = versionInfo.upgradeType == CommonService.UpgradeType.UPGRADE_TYPE_FORCE;
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.selsavan_itravel_dialog_upgrade, null);
        dialogView.findViewById(R.id.mButtonClose).setOnClickListener(v -> {
            setNoHandle(false);
            closeDialog();
            if (delegate != null) {
                delegate.onIgnore(force);
            }
        });

        if (force) {
            dialogView.findViewById(R.id.mButtonClose).setVisibility(View.GONE);
        }

        String version = versionInfo.getVersionNo();
        TextView textView = dialogView.findViewById(R.id.mTextVersionNo);
        // Adds "V" only when the version has no v or V in it, case-insensitively: "7.1.0" shows as
        // "V7.1.0" and "v7.1" stays as is. append adds to whatever text the layout already holds.
        String upperVersion = version.toUpperCase(Locale.getDefault());
        if (!upperVersion.contains("V")) {
            textView.append("V");
        }
        textView.append(version);

        textView = dialogView.findViewById(R.id.mTextVersionSize);
        String packSize = versionInfo.getPackSize();
        // Upper-cased for display, so "25.3mb" shows as "25.3MB"; an empty size appends nothing.
        textView.append(packSize.toUpperCase(Locale.getDefault()));

        textView = dialogView.findViewById(R.id.mTextVersionDesc);
        textView.setText(versionInfo.getVersionDesc());

        dialogView.findViewById(R.id.mTextWifiTip).setVisibility(wifi ? View.GONE : View.VISIBLE);

        int visibility = force ? View.VISIBLE : View.GONE;
        dialogView.findViewById(R.id.mTextForceUpgrade).setVisibility(visibility);

        // The Wi-Fi-upgrade option appears only off Wi-Fi and when the upgrade is not forced. It
        // saves the zero-flow setting and reports a non-forced ignore.
        if (!wifi && !force) {
            dialogView.findViewById(R.id.mTextWifiUpgrade).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.mTextWifiUpgrade).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setNoHandle(false);
                    closeDialog();
                    SettingLogic.sharedInstance().setZeroFlowUpgrade(true);
                    if (delegate != null) {
                        delegate.onIgnore(false);
                    }
                }
            });
        } else {
            dialogView.findViewById(R.id.mTextWifiUpgrade).setVisibility(View.GONE);
        }

        dialogView.findViewById(R.id.mButtonUpgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNoHandle(false);
                closeDialog();
                if (delegate != null) {
                    delegate.onUpgrade(versionInfo.getDownloadUrl(), force);
                }
            }
        });
        mDialog = Tools.createCenterDialog(activity, dialogView);
        // Back presses and outside taps cannot dismiss it, so the user must pick a button or the
        // code must call closeDialog.
        mDialog.setCancelable(false);
        mDialog.show();
        setNoHandle(true);
        return this;
    }

    /**
     * Nulls mDialog after dismissing, so later calls do nothing. It does not clear the unhandled
     * flag.
     */
    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
