/*
 * One shared instance receives activity results, keeps only those with the attachment dialog's
 * pick request code, and routes them to UploadManager by ImagePicker result code: picked items go
 * to one handler, a return from preview to the other.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.lzy.imagepicker.ImagePicker;

import huawei.w3.selsavan.itravel.business.interflight.interflightfill.view.AttachLayout;
import huawei.w3.selsavan.itravel.business.train.manager.UploadManager;

/**
 * Hands the pictures picked for the attachment dialog (or left after a preview) to the upload
 * manager.
 */
public final class AttachResultListener implements ActivityEventListener {
    public static final AttachResultListener INSTANCE = new AttachResultListener();

    private AttachResultListener() {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results with other request codes belong to other listeners and are left alone.
        if (requestCode != AttachLayout.REQUEST_PICK) {
            return;
        }
        // Any other result code, a cancel for example, reaches neither handler.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            UploadManager.getInstance().handlePickedPicture(data);
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            UploadManager.getInstance().handlePreviewPicture(data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
