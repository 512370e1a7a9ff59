package unnamed;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;
import com.selsavan.hthotel.api.iflight.IFlightAttachment;

import huawei.w3.selsavan.itravel.business.train.TrainActivity;
import huawei.w3.selsavan.itravel.business.train.bridge.RNTools;

import java.util.ArrayList;

/**
 * The attachment dialog's answers to its JS page: the attachments resolve the page's promise as
 * {data: "[{AttachmentType, FileURL}, ...]"}, the waiting dialog shows over the page while
 * pictures upload, and "view attachments" is the event AttachmentWatch.
 */
public class UploadDialogHandler implements RNTools.UploadDialogCallback {
    public static final String EVENT_WATCH = "AttachmentWatch";

    private final Activity activity;
    private final Promise promise;

    public UploadDialogHandler(Activity activity, Promise promise) {
        this.activity = activity;
        this.promise = promise;
    }

    @Override
    public void onUploadClick(ArrayList<IFlightAttachment> attachments) {
        WritableMap map = new WritableNativeMap();
        map.putString("data", new Gson().toJson(attachments));
        promise.resolve(map);
    }

    @Override
    public void onShowLoading() {
        if (activity instanceof TrainActivity) {
            ((TrainActivity) activity).showLoading();
        }
    }

    @Override
    public void onHideLoading() {
        if (activity instanceof TrainActivity) {
            ((TrainActivity) activity).dismiss();
        }
    }

    @Override
    public void onWatchClick() {
        RNTools.emit(EVENT_WATCH, null);
    }
}
