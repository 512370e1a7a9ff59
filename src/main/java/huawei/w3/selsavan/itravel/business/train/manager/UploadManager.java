/*
 * Drives the attachment dialog and file transfers. A single lazily created instance keeps the
 * current AttachLayout, the attachment list handed to it and the open dialog. showUploadDialog
 * builds these, and handlePickedPicture and handlePreviewPicture feed picker and preview results
 * back into the layout. Dismissing the dialog turns the chosen pictures into attachments for the
 * caller. reset() drops this state, while uploadFile and watchUploadFile separately send local
 * files to HTFileApi and fetch one attachment through DownloadService.
 */
package huawei.w3.selsavan.itravel.business.train.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.lzy.imagepicker.bean.ImageItem;
import com.selsavan.hthotel.api.base.HTFileApi;
import com.selsavan.hthotel.api.iflight.IFlightAttachment;
import com.selsavan.hthotel.api.iflight.interflightorderdetail.Attachment;
import com.selsavan.scbusiness.node.SCBaseApi;
import com.selsavan.scfblibrary.comp.SCFBCompPictures;
import com.selsavan.scnetwork.file.SCFileEntity;
import com.selsavan.toastlib.ToastUtil;

import huawei.w3.selsavan.itravel.business.interflight.interflightfill.view.AttachLayout;
import huawei.w3.selsavan.itravel.business.interflight.interflightquery.bean.AttachmentDS;
import huawei.w3.selsavan.itravel.business.train.TrainActivity;
import huawei.w3.selsavan.itravel.business.train.bridge.RNTools;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.http.EnvConfig;
import huawei.w3.selsavan.itravel.common.utils.Tools;
import huawei.w3.selsavan.itravel.purebusi.base.DownloadService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.CommonUtils;
import unnamed.HTUploadCallback;
import unnamed.FileNameUtil;
import unnamed.AttachLayoutListener;
import unnamed.UploadTask;
import unnamed.AttachItem;
import unnamed.AttachParams;

public class UploadManager {

    /**
     * 单例
     */
    private static UploadManager manager;
    // 附件
    private AttachLayout layoutAttach;
    /**
     * Given to each new AttachLayout as its attachList, so attachments the layout appends to a
     * non-empty list land in this same list until reset() replaces it.
     */
    private ArrayList<IFlightAttachment> attachList = new ArrayList<>();
    // 附件
    private Dialog dialog;

    public static synchronized UploadManager getInstance() {
        if (manager == null) {
            manager = new UploadManager();
        }
        return manager;
    }

    /**
     * Used by the close listener to read the dialog held at close time, not one captured when the
     * listener was made.
     */
    public static Dialog getDialog(UploadManager uploadManager) {
        return uploadManager.dialog;
    }

    /**
     * Empties the layout's added-image list and redraws it empty, fires the loading callback, then
     * passes every picked image (extra_result_items) and their count to uploadImages. Nothing
     * happens unless a layout exists and both its image list and picture component are present.
     */
    public void handlePickedPicture(Intent data) {
        if (layoutAttach != null && data != null) {
            ArrayList<ImageItem> mImagesAdded = layoutAttach.getImagesAdded();
            SCFBCompPictures mAddPictures = layoutAttach.getAddPictures();
            if (mImagesAdded != null && mAddPictures != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    mImagesAdded.clear();
                    layoutAttach.showPictures(layoutAttach.getAttachView(), layoutAttach.attachParams, mAddPictures, layoutAttach.getAttachKey(), layoutAttach.getAttachConfig(), mImagesAdded);
                    if (layoutAttach.listener != null) {
                        layoutAttach.listener.onShowLoading();
                    }
                    layoutAttach.uploadImages(mImagesAdded, mAddPictures, images, images.size());
                }
            }
        }
    }

    /**
     * The images kept in preview (extra_image_items) replace the added-image list in place, and
     * the pictures are redrawn from them when the picture component exists; nothing is uploaded
     * here.
     */
    public void handlePreviewPicture(Intent data) {
        if (layoutAttach != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
            if (images != null) {
                List<ImageItem> mImagesAdded = layoutAttach.getImagesAdded();
                if (mImagesAdded != null) {
                    mImagesAdded.clear();
                    mImagesAdded.addAll(images);
                    SCFBCompPictures mAddPictures = layoutAttach.getAddPictures();
                    if (mAddPictures != null) {
                        layoutAttach.showPictures(layoutAttach.getAttachView(), layoutAttach.attachParams, mAddPictures, layoutAttach.getAttachKey(), layoutAttach.getAttachConfig(), images);
                    }
                }
            }
        }
    }

    /**
     * The layout and dialog are only dereferenced, not dismissed.
     */
    public void reset() {
        dialog = null;
        layoutAttach = null;
        attachList = new ArrayList<>();
    }

    public void showUploadDialog(Activity mActivity, AttachmentDS attachmentDS, AttachParams data, Handler handler, RNTools.UploadDialogCallback callback) {
        // All view work runs in a task posted to handler, so this method returns before the dialog
        // exists; the same handler is later given to the layout.
        handler.post(() -> {
            // initData gets true only when no layout is held, that is on the first dialog since
            // creation or reset(); otherwise a new layout is still built but initData gets false.
            if (layoutAttach == null) {
                layoutAttach = new AttachLayout(mActivity.getBaseContext());
                layoutAttach.initData(attachmentDS, true);
            } else {
                layoutAttach = new AttachLayout(mActivity.getBaseContext());
                layoutAttach.initData(attachmentDS, false);
            }
            dialog = Tools.createCenterDialog(mActivity, layoutAttach);
            // However the dialog closes, including through onClose below, each image under type
            // key k in the static attachItemMap becomes an IFlightAttachment with AttachmentType k
            // and FileURL the image url. These are appended to the layout's list, which goes to
            // onUploadClick; e.g. two images under "A" add two attachments typed "A".
            dialog.setOnDismissListener(dialog -> {
                ArrayList<IFlightAttachment> attachments = new ArrayList<>();
                if (layoutAttach != null) {
                    // 将各类型已选图片转换为附件
                    if (layoutAttach.attachList.isEmpty()) {
                        layoutAttach.attachList = new ArrayList<>();
                    }
                    for (Map.Entry<String, AttachItem> entry : AttachLayout.attachItemMap.entrySet()) {
                        ArrayList<ImageItem> images = entry.getValue().images;
                        String type = entry.getKey();
                        if (!images.isEmpty()) {
                            for (int i = 0; i < images.size(); i++) {
                                IFlightAttachment attachment = new IFlightAttachment();
                                attachment.AttachmentType = type;
                                attachment.FileURL = images.get(i).url;
                                layoutAttach.attachList.add(attachment);
                            }
                        }
                    }
                    attachments = layoutAttach.attachList;
                }
                // If reset() cleared the layout before dismissal, an empty list is passed.
                callback.onUploadClick(attachments);
            });
            dialog.show();
            boolean showWatch = attachmentDS.isShowWatch();
            AttachLayoutListener listener = new AttachLayoutListener() {
                @Override
                public void onShowLoading() {
                    callback.onShowLoading();
                }

                @Override
                public void onHideLoading() {
                    callback.onHideLoading();
                }

                @Override
                public void onWatchFile() {
                    callback.onWatchClick();
                }

                // Closing only dismisses the dialog; the attachments are gathered by the dismiss
                // listener, and data is not read.
                @Override
                public void onClose(ArrayList<IFlightAttachment> data) {
                    if (getDialog(UploadManager.this) != null) {
                        getDialog(UploadManager.this).dismiss();
                    }
                }
            };
            // These fields are set after show() but in the same posted task, before the pictures
            // are drawn below.
            layoutAttach.activity = mActivity;
            layoutAttach.attachParams = data;
            layoutAttach.attachList = attachList;
            layoutAttach.listener = listener;
            layoutAttach.handler = handler;
            if (showWatch) {
                layoutAttach.watchFileLayout.setVisibility(View.VISIBLE);
                layoutAttach.watchFileView.setVisibility(View.VISIBLE);
            } else {
                layoutAttach.watchFileLayout.setVisibility(View.GONE);
                layoutAttach.watchFileView.setVisibility(View.GONE);
            }
            for (Map.Entry<String, AttachItem> entry : AttachLayout.attachItemMap.entrySet()) {
                AttachItem item = entry.getValue();
                layoutAttach.showPictures(item.view, data, item.pictures, item.attachKey, item.config, item.images);
            }
        });
    }

    /**
     * Uploads local paths as picture entities. The delegate is stored in fileDelegates under the
     * paths joined by "|" (["a.jpg","b.jpg"] gives "a.jpg|b.jpg"), and the same key goes to
     * HTUploadCallback. With a null callback the outcome is ignored.
     */
    public void uploadFile(ArrayList<String> fileList, UploadResultCallback callback) {
        HTFileApi instance = HTFileApi.sharedInstance();
        SCBaseApi.FileDelegate delegate = (requestCode, isSuccess, entityList) -> {
            if (isSuccess) {
                if (callback != null) {
                    callback.onUploadSuccess(entityList);
                }
            } else {
                if (callback != null) {
                    callback.onUploadFail();
                }
            }
        };
        ArrayList<SCFileEntity> entities = new ArrayList<>();
        for (String path : fileList) {
            entities.add(new SCFileEntity(SCFileEntity.TYPE.PICTURE, "", path));
        }
        String key = TextUtils.join("|", fileList);
        instance.fileDelegates.put(key, delegate);
        new UploadTask(instance, entities, new HTUploadCallback(instance, key)).execute();
    }

    /**
     * 预览附件
     */
    public void watchUploadFile(Attachment itemsBean, TrainActivity activity) {
        // A missing attachment URL or name calls activity.dismiss(), shows a toast and downloads
        // nothing; with a null activity it just returns.
        if (TextUtils.isEmpty(itemsBean.getAttachmentUrl()) || TextUtils.isEmpty(itemsBean.getAttachmentName())) {
            if (activity != null) {
                activity.dismiss();
                ToastUtil.showToast(activity, "附件下载失败，请联系客服处理");
            }
            return;
        }
        String baseUrl = EnvConfig.getServerUrl(MyApplication.context, CommonUtils.getEnvName(), "download");
        // The download URL is the environment's download server base, then a fixed path, then the
        // attachment URL as the filename value, e.g. base "B" and "x.pdf" give
        // "Brestapi/mobile-bff/file/download?filename=x.pdf".
        String contentUrl = baseUrl + "restapi/mobile-bff/file/download?filename=";
        String url = contentUrl + itemsBean.getAttachmentUrl();
        String name = itemsBean.getAttachmentName();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
            if (activity != null) {
                activity.dismiss();
                ToastUtil.showToast(activity, "附件下载失败，请联系客服处理");
            }
            return;
        }
        // The display name goes through FileNameUtil.toFileName before it is used as the saved
        // file name.
        String fileName = FileNameUtil.toFileName(name);
        DownloadService.sharedInstance().downloadFile(fileName, url);
    }

    public interface UploadResultCallback {
        void onUploadSuccess(List<String> fileList);

        void onUploadFail();
    }
}
