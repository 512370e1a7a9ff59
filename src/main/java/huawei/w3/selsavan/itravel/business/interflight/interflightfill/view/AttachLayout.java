package huawei.w3.selsavan.itravel.business.interflight.interflightfill.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.selsavan.hthotel.api.iflight.IFlightAttachment;
import com.selsavan.scfblibrary.comp.SCFBCompPictures;
import com.selsavan.scnetwork.file.SCFileEntity;
import com.selsavan.toastlib.ToastUtil;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.business.interflight.interflightquery.bean.AttachmentDS;
import huawei.w3.selsavan.itravel.business.train.manager.UploadManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AttachItem;
import unnamed.AttachLayoutListener;
import unnamed.AttachParams;

/**
 * The attachment dialog's content: a row of pictures per attachment type, each picked from the
 * picture grid and uploaded at once; "view attachments" and "done" go to the listener.
 */
public class AttachLayout extends LinearLayout {
    /** The request code of the picture grid the add buttons open. */
    public static final int REQUEST_PICK = 1001;

    /**
     * The attachment types by key with their pictures, shared by the dialogs until the first
     * layout after a reset.
     */
    public static final Map<String, AttachItem> attachItemMap = new LinkedHashMap<>();

    public AttachParams attachParams;
    public AttachLayoutListener listener;
    public ArrayList<IFlightAttachment> attachList = new ArrayList<>();
    public Activity activity;
    public Handler handler;
    public View watchFileLayout;
    public View watchFileView;

    private final LinearLayout rows;
    /** The type whose pictures are being picked. */
    private String attachKey;

    public AttachLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_attach, this);
        rows = findViewById(R.id.attachRows);
        watchFileLayout = findViewById(R.id.attachWatchLayout);
        watchFileView = findViewById(R.id.attachWatchLine);
        watchFileLayout.setOnClickListener(view -> {
            if (listener != null) {
                listener.onWatchFile();
            }
        });
        findViewById(R.id.attachConfirm).setOnClickListener(view -> {
            if (listener != null) {
                listener.onClose(attachList);
            }
        });
    }

    /** A row per attachment type; the first layout after a reset starts with no pictures. */
    public void initData(AttachmentDS attachmentDS, boolean first) {
        if (first) {
            attachItemMap.clear();
        }
        rows.removeAllViews();
        for (AttachmentDS.AttachConfig config : attachmentDS.getAttachTypes()) {
            View row = inflate(getContext(), R.layout.layout_attach_item, null);
            ((TextView) row.findViewById(R.id.attachName)).setText(config.name);
            AttachItem item = attachItemMap.get(config.key);
            if (item == null) {
                item = new AttachItem();
                attachItemMap.put(config.key, item);
            }
            item.view = row;
            item.pictures = row.findViewById(R.id.attachPictures);
            item.attachKey = config.key;
            item.config = config;
            row.findViewById(R.id.attachAdd).setOnClickListener(view -> pick(config.key));
            rows.addView(row);
        }
    }

    /** The picture grid, starting from the type's pictures, up to as many as the type takes. */
    private void pick(String key) {
        attachKey = key;
        AttachItem item = attachItemMap.get(key);
        ImagePicker picker = ImagePicker.getInstance();
        picker.setSelectLimit(item.config.maxCount);
        picker.setMultiMode(true);
        picker.clearSelectedImages();
        picker.getSelectedImages().addAll(item.images);
        activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), REQUEST_PICK);
    }

    private AttachItem current() {
        return attachKey == null ? null : attachItemMap.get(attachKey);
    }

    public ArrayList<ImageItem> getImagesAdded() {
        AttachItem item = current();
        return item == null ? null : item.images;
    }

    public SCFBCompPictures getAddPictures() {
        AttachItem item = current();
        return item == null ? null : item.pictures;
    }

    public View getAttachView() {
        AttachItem item = current();
        return item == null ? null : item.view;
    }

    public String getAttachKey() {
        return attachKey;
    }

    public AttachmentDS.AttachConfig getAttachConfig() {
        AttachItem item = current();
        return item == null ? null : item.config;
    }

    /**
     * Shows a type's pictures in its row (view). Editable, each picture has a delete button and
     * the add button shows while the type takes more.
     */
    public void showPictures(View view, AttachParams params, SCFBCompPictures pictures, String key,
                             AttachmentDS.AttachConfig config, ArrayList<ImageItem> images) {
        boolean editable = params == null || params.editable;
        List<SCFileEntity> entities = new ArrayList<>();
        for (ImageItem image : images) {
            SCFileEntity entity = new SCFileEntity(SCFileEntity.TYPE.PICTURE, image.name, image.path);
            entity.setFileRemoteUrl(image.url);
            entities.add(entity);
        }
        pictures.bind(entities, null, entity -> {
            for (ImageItem image : images) {
                if (image.path.equals(entity.getFilePath())) {
                    images.remove(image);
                    break;
                }
            }
            showPictures(view, params, pictures, key, config, images);
        }, editable);
        view.findViewById(R.id.attachAdd).setVisibility(editable && images.size() < config.maxCount ? VISIBLE : GONE);
    }

    /**
     * Uploads the first count picked pictures. Once all are up they join the type's pictures, each
     * with its address; a failed upload adds none and says so.
     */
    public void uploadImages(ArrayList<ImageItem> added, SCFBCompPictures pictures, ArrayList<ImageItem> picked, int count) {
        View view = getAttachView();
        String key = getAttachKey();
        AttachmentDS.AttachConfig config = getAttachConfig();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            paths.add(picked.get(i).path);
        }
        UploadManager.getInstance().uploadFile(paths, new UploadManager.UploadResultCallback() {
            @Override
            public void onUploadSuccess(List<String> fileList) {
                handler.post(() -> {
                    for (int i = 0; i < count; i++) {
                        picked.get(i).url = fileList.get(i);
                        added.add(picked.get(i));
                    }
                    showPictures(view, attachParams, pictures, key, config, added);
                    if (listener != null) {
                        listener.onHideLoading();
                    }
                });
            }

            @Override
            public void onUploadFail() {
                handler.post(() -> {
                    if (listener != null) {
                        listener.onHideLoading();
                    }
                    ToastUtil.showToast(activity, getContext().getString(R.string.attach_upload_failed));
                });
            }
        });
    }
}
