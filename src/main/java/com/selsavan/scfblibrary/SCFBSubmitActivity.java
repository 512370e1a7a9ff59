/*
 * Collects a feedback entry of text, up to four pictures and one recorded MP3 clip, then submits
 * it through SCFBModule and closes the page when the server accepts it. initView binds the views
 * and sizes the picture row, then picks up any image path passed in the intent. Pictures come back
 * from the image picker or its preview screen and are compressed to JPEG in the background before
 * they are added. A press on the record button runs startRecording, tickRecordTimer and
 * stopRecording, which together leave behind a single audio entity. The submit menu item gathers
 * the text and files, and the result arrives in callback.
 */
package com.selsavan.scfblibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.selsavan.scbaseui.SCBaseActivity;
import com.selsavan.scbaseui.dialog.DialogUtil;
import com.selsavan.scfbbusiness.SCFBModule;
import com.selsavan.scfblibrary.common.SCFBAudioPlayer;
import com.selsavan.scfblibrary.common.SCFBUtils;
import com.selsavan.scfblibrary.comp.SCFBCompAudioEdit;
import com.selsavan.scfblibrary.comp.SCFBCompPictures;
import com.selsavan.scfblibrary.comp.SCFBDelegateAudio;
import com.selsavan.scfblibrary.comp.SCFBDelegateDelete;
import com.selsavan.scfblibrary.comp.SCFBDelegatePicture;
import com.selsavan.scmp3.Mp3Recorder;
import com.selsavan.scnetwork.UiThreadExecutor;
import com.selsavan.scnetwork.dispatch.YBBusinessResponse;
import com.selsavan.scnetwork.file.SCFileEntity;
import com.selsavan.toastlib.ToastUtil;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import unnamed.HttpCallback;
import unnamed.IntentUtils;

public class SCFBSubmitActivity extends SCBaseActivity implements SCFBDelegateAudio, SCFBDelegateDelete, SCFBDelegatePicture, HttpCallback {
    public SCFBCompPictures pictureContainer;
    public SCFBCompAudioEdit audioEditView;
    public EditText contentEdit;
    public TextView limitText;
    public Button insertPictureButton;
    public Button insertAudioButton;
    public View audioRecordContainer;
    public TextView recordRemainText;
    public ImageButton recordButton;
    public ImageView recordAnimView;
    public TextView pressToSpeakText;
    public Mp3Recorder audioRecorder;
    /**
     * Kept in step with imageItems: index i of both lists describes the same picture. fileEntities
     * holds the compressed file paths that get uploaded and previewed. imageItems holds the
     * picker's own items, which are handed back to the picker to preselect. The delete and preview
     * code removes or rebuilds both lists by index.
     */
    public final List<SCFileEntity> fileEntities = new ArrayList<>();
    public final List<ImageItem> imageItems = new ArrayList<>();
    /**
     * Set on each successful start, as a file named by the current milliseconds inside the audio
     * record directory.
     */
    public String audioPath = null;
    /**
     * Non-null once a recording of at least one second has been kept. While it is set, the audio
     * button is disabled and touches on the record button are ignored.
     */
    public SCFileEntity audioEntity = null;
    /**
     * Counts whole seconds from the one-second ticks. The remaining time shown is 60 minus this
     * value.
     */
    public int recordSeconds = 0;
    public boolean recording = false;
    public boolean audioMode = false;
    /**
     * Written only when the microphone permission is requested, and read by
     * onRequestPermissionsResult.
     */
    public long recordStartTime = 0L;
    /**
     * submitting blocks a second request while one is in flight. submitted blocks any request
     * after a success, during the delay before the page closes.
     */
    public boolean submitting = false;
    public boolean submitted = false;

    @Override
    public void callback(YBBusinessResponse response) {
        // Once the page is recycled, the response is dropped so no dialog or view is touched.
        if (this.mRecycled) {
            return;
        }

        this.submitting = false;
        this.mDecorator.hideLoading();
        // On failure submitted stays false and submitting has been reset, so the user can submit
        // again after reading the error message.
        if (response.success()) {
            this.submitted = true;
            // showSimpleTip returns how long the tip stays up, in seconds. The close is delayed by
            // that many milliseconds times 1000; for example, 2 seconds gives 2000 ms.
            final int delaySeconds = this.mDecorator.showSimpleTip(this, this.getString(R.string.scfb_feedback_success));
            // close the page once the success toast has been shown
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    // The page may be recycled during the delay, so this check runs again before
                    // the result is set.
                    if (!SCFBSubmitActivity.this.mRecycled) {
                        SCFBSubmitActivity.this.setResult(RESULT_OK, new Intent());
                        SCFBSubmitActivity.this.finish();
                    }

                }
            }, delaySeconds * 1000);
        } else {
            mDecorator.showSimpleTip(this, response.getMessage());
        }
    }

    @Override
    public void clear() {
        // The audio player is a shared instance, so playback is stopped here or it would keep
        // going after the page is cleared.
        super.clear();
        SCFBAudioPlayer.sharedInstance().stopAudio();
    }

    public final void updateRemainingCount() {
        // Counts characters of the current text against 600. For example, 25 typed characters show
        // 575.
        int remaining = 600 - this.contentEdit.getText().toString().length();
        this.limitText.setText(this.getString(R.string.scfb_edit_limit, Integer.valueOf(remaining)));
    }

    @Override
    public void initView() {
        super.initView();
        // Must run first, since every line below uses the bound views.
        this.bindViews();
        this.setTitle(this.getString(R.string.scfb_feedback_title));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.pictureContainer.getLayoutParams();
        // four thumbnails in a row, separated by 6dp gaps
        int itemSize = (this.mDecorator.screenWidth() - (int)this.getResources().getDimension(R.dimen.activity_horizontal_margin) * 2 - this.mDecorator.dp2px(6.0D) * 3) / 4;
        layoutParams.width = (this.mDecorator.dp2px(6.0D) + itemSize) * 4 - this.mDecorator.dp2px(6.0D);
        layoutParams.height = itemSize;
        this.pictureContainer.setVisibility(View.GONE);
        this.audioRecordContainer.setVisibility(View.GONE);
        this.recordRemainText.setVisibility(View.INVISIBLE);
        this.updateRemainingCount();
        this.refreshAudioViews();
        // Runs last, after the picture row is sized and hidden, so a passed-in image shows up
        // through refreshPictures.
        this.loadImageFromIntent();
    }

    public final void refreshPictures() {
        // The button is re-enabled on every refresh and only disabled at exactly four pictures.
        // This matches the picker's select limit.
        this.insertPictureButton.setEnabled(true);
        if (this.fileEntities.isEmpty()) {
            this.pictureContainer.setVisibility(View.GONE);
        } else {
            this.pictureContainer.setVisibility(View.VISIBLE);
            this.pictureContainer.bind(this.fileEntities, this, this, true);
            if (this.fileEntities.size() == 4) {
                this.insertPictureButton.setEnabled(false);
            }
        }
    }

    public final void showRecordPermissionDenied() {
        DialogUtil.showTipDialogRn(this, true, this.getString(R.string.scfb_record_audio_no_auth), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system details page for this package, where the user can grant the
                // microphone permission by hand.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + SCFBSubmitActivity.this.getPackageName()));
                IntentUtils.startActivitySafely(SCFBSubmitActivity.this, intent, false);
            }
        }, this.getString(R.string.scfb_go_setting));
    }

    public final void startRecording() {
        // When the permission is missing, this press only asks for it,
        // and the user must press again once it is granted. The timestamp lets
        // onRequestPermissionsResult tell an instant denial apart.
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            this.recordStartTime = System.currentTimeMillis();
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 1000);
        } else {
            // A new recorder is made for every recording, so nothing carries over from the
            // previous clip.
            this.audioRecorder = new Mp3Recorder();
            this.audioPath = String.format(Locale.getDefault(), "%s/%d.mp3", SCFBUtils.getAudioRecordDirectory(this.getBaseContext()), System.currentTimeMillis());
            // A recorder that fails to start is handled like missing microphone access: the
            // settings dialog is shown and no recording state is set.
            if (!this.audioRecorder.startRecord(new File(this.audioPath))) {
                this.showRecordPermissionDenied();
                return;
            }

            this.pressToSpeakText.setVisibility(View.VISIBLE);
            this.recording = true;
            // The count restarts at zero, so the label first reads 60. The first tick fires one
            // second later.
            this.recordSeconds = 0;
            this.recordRemainText.setVisibility(View.VISIBLE);
            this.recordRemainText.setText(this.getString(R.string.scfb_audio_remain, 60 - this.recordSeconds));
            this.scheduleRecordTick();
            this.recordButton.setImageResource(R.mipmap.scfb_ic_record_audio_pressed);
            this.recordAnimView.setVisibility(View.VISIBLE);
            // The drawable is cast to AnimationDrawable. stopRecording puts back the
            // scfb_audio_record_anim image, so each new start gets that drawable again.
            AnimationDrawable animation = (AnimationDrawable)this.recordAnimView.getDrawable();
            if (!animation.isRunning()) {
                animation.start();
            }
        }
    }

    @Override
    public int layoutResourceId() {
        return R.layout.activity_scfbsubmit;
    }

    public final void stopRecording() {
        // The guard makes a release or cancel harmless after a press that only asked for the
        // permission or failed to start.
        if (this.recording) {
            this.audioRecorder.stopRecord();
            this.recording = false;
            AnimationDrawable animation = (AnimationDrawable)this.recordAnimView.getDrawable();
            this.recordRemainText.setVisibility(View.INVISIBLE);
            // Cancels the pending one-second tick under its tag, so tickRecordTimer cannot fire
            // after the recording has stopped.
            UiThreadExecutor.cancelAll("update_duration");
            if (animation.isRunning()) {
                animation.stop();
            }

            this.recordAnimView.setImageResource(R.drawable.scfb_audio_record_anim);
            // A clip shorter than one counted second is not kept. audioEntity stays null, and
            // recording stays possible.
            if (this.recordSeconds < 1) {
                this.mDecorator.showSimpleTip(this, this.getString(R.string.scfb_record_audio_short));
            } else {
                this.audioEntity = new SCFileEntity(SCFileEntity.TYPE.AUDIO, "", this.audioPath);
                this.audioEntity.setDuration(this.recordSeconds);
                // This activity acts as both the delete and the audio delegate for the edit view,
                // so its taps reach onDeleteClicked and onAudioClicked.
                this.audioEditView.bindEditable(this.audioEntity, this, this);
            }

            // With audioEntity now set, this disables the audio button and shows the pressed
            // record icon.
            this.refreshAudioViews();
        }
    }

    public void tickRecordTimer() {
        // Each tick adds one second and reschedules itself. For example, the 59th tick shows 1 and
        // schedules another, and the 60th shows 0 and calls stopRecording. So a clip never runs
        // past 60 counted seconds.
        ++this.recordSeconds;
        this.recordRemainText.setText(this.getString(R.string.scfb_audio_remain, 60 - this.recordSeconds));
        if (this.recordSeconds < 60) {
            this.scheduleRecordTick();
        } else {
            this.stopRecording();
        }

    }

    public final void scheduleRecordTick() {
        // The tag matches the one cancelled in stopRecording. Only one tick is pending at a time,
        // since each tick schedules the next.
        UiThreadExecutor.runTask("update_duration", new Runnable() {
            @Override
            public void run() {
                SCFBSubmitActivity.this.tickRecordTimer();
            }
        }, 1000L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result from the grid opened by openImageGrid. The picker was preloaded with the current
        // items, so its result is the whole selection: both lists are cleared and every item is
        // compressed again.
        if(resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1001) {
                ArrayList selectedItems = (ArrayList)data.getSerializableExtra("extra_result_items");
                this.fileEntities.clear();
                this.imageItems.clear();
                this.addImages(selectedItems);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            // Result from the preview opened by onPictureClicked, which may have removed pictures.
            // The lists are rebuilt from what the preview returns.
            if (data != null && requestCode == 1003) {
                this.loadImagesFromResult(data);
            }
        } else if (resultCode == 1006 && data != null && requestCode == 1001) {
            ArrayList resultItems = (ArrayList)data.getSerializableExtra("extra_result_items");
            this.addImages(resultItems);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_feedback_submit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDeleteClicked(final SCFileEntity entity) {
        if (entity == null) {
            return;
        }

        boolean isPicture = entity.getType() == SCFileEntity.TYPE.PICTURE;
        String tip = this.getString(isPicture ? R.string.scfb_delete_picture_tip : R.string.scfb_delete_audio_tip);
        String confirmText = this.getString(R.string.scfb_confirm_delete);
        String cancelText = this.getString(R.string.scfb_cancel);
        DialogUtil.showCustomAlertDialog(this, true, tip, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPicture) {
                    // Removes the same index from both lists, so they stay in step. An entity that
                    // is no longer in the list is skipped.
                    int index = SCFBSubmitActivity.this.fileEntities.indexOf(entity);
                    if (index != -1) {
                        SCFBSubmitActivity.this.fileEntities.remove(index);
                        SCFBSubmitActivity.this.imageItems.remove(index);
                    }

                    SCFBSubmitActivity.this.refreshPictures();
                } else {
                    // Playback is stopped before the file is deleted. Clearing audioEntity then
                    // re-enables recording through refreshAudioViews.
                    SCFBAudioPlayer.sharedInstance().stopAudio();
                    SCFBUtils.deleteFile(entity.getFilePath());
                    SCFBSubmitActivity.this.audioEntity = null;
                    SCFBSubmitActivity.this.refreshAudioViews();
                }

            }
        }, null, confirmText, cancelText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The picker is a shared instance, so its selection is cleared or it would carry over to
        // the next page that uses it.
        ImagePicker.getInstance().clearSelectedImages();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The submit item is ignored while a recording is running, so a clip cannot be sent
        // half-made.
        if (R.id.action_submit == item.getItemId() && !this.recording) {
            this.submitFeedback();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1000) {
            // a denial arriving almost at once means the system no longer shows the prompt
            if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED && System.currentTimeMillis() - this.recordStartTime < 500L) {
                this.showRecordPermissionDenied();
            }

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void bindViews() {
        this.pictureContainer = this.findViewById(R.id.mContainerPictures);
        this.audioEditView = this.findViewById(R.id.mButtonAudioEdit);
        this.contentEdit = this.findViewById(R.id.mEditContent);
        this.limitText = this.findViewById(R.id.mTextLimit);
        this.insertPictureButton = this.findViewById(R.id.mButtonInsertPicture);
        this.insertAudioButton = this.findViewById(R.id.mButtonInsertAudio);
        this.audioRecordContainer = this.findViewById(R.id.mContainerAudioRecord);
        this.recordRemainText = this.findViewById(R.id.mTextRecordRemain);
        this.recordButton = this.findViewById(R.id.mImageButtonRecord);
        this.recordAnimView = this.findViewById(R.id.mImageRecordAnim);
        this.pressToSpeakText = this.findViewById(R.id.mTextPressToSpeak);
        this.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                SCFBSubmitActivity.this.updateRemainingCount();
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                Log.i(SCFBSubmitActivity.this.getClass().getName(), "beforeTextChanged: " + text);
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                Log.i(SCFBSubmitActivity.this.getClass().getName(), "onTextChanged: " + text);
            }
        });
        this.insertPictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SCFBSubmitActivity.this.insertPicture();
            }
        });
        this.insertAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SCFBSubmitActivity.this.toggleAudioMode();
            }
        });
        // Returning false leaves the touch unconsumed, so the button's own pressed-state handling
        // still runs alongside recording.
        this.recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                SCFBSubmitActivity.this.handleRecordTouch(event);
                return false;
            }
        });
    }

    public void toggleAudioMode() {
        this.mDecorator.hideSoftKeyboard(this.getBaseContext(), this.contentEdit);
        // Flips the mode. refreshAudioViews then shows or hides the record container to match.
        this.audioMode ^= true;
        this.refreshAudioViews();
    }

    public void insertPicture() {
        this.mDecorator.hideSoftKeyboard(this.getBaseContext(), this.contentEdit);
        // This checks a consent flag kept by the decorator, not the system permission. Accepting
        // the dialog stores the flag and opens the grid, and rejecting does nothing.
        if (!this.mDecorator.photoGrant(this.getBaseContext())) {
            String message = this.getString(R.string.scfb_request_album);
            String acceptText = this.getString(R.string.scfb_accept);
            String rejectText = this.getString(R.string.scfb_reject);
            DialogUtil.showCustomAlertDialog(this, true, message, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SCFBSubmitActivity.this.mDecorator.setPhotoGrant(SCFBSubmitActivity.this.getBaseContext());
                    SCFBSubmitActivity.this.openImageGrid();
                }
            }, null, acceptText, rejectText);
        } else {
            this.openImageGrid();
        }

    }

    public final void openImageGrid() {
        ImagePicker picker = ImagePicker.getInstance();
        // The limit of four matches the check in refreshPictures.
        picker.setSelectLimit(4);
        picker.setMultiMode(true);
        picker.clearSelectedImages();
        // Preselects the pictures already chosen, so the grid's result is the full selection and
        // not an addition to it.
        picker.getSelectedImages().addAll(this.imageItems);
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("EXTRA_REMAIN", true);
        this.startActivityForResult(intent, 1001);
    }

    public final List<String> getFilePaths() {
        List<String> paths = new ArrayList<>();

        SCFileEntity entity;
        // Paths are collected in the update clause of the loop, in the same order as fileEntities.
        // The list is empty when there are no pictures.
        for(Iterator iterator = this.fileEntities.iterator(); iterator.hasNext(); paths.add(entity.getFilePath())) {
            entity = (SCFileEntity)iterator.next();
        }

        return paths;
    }

    public final void refreshAudioViews() {
        // Every audio view is derived from audioMode and audioEntity alone, so this can be called
        // after any change to either.
        this.audioEditView.setVisibility(this.audioEntity == null ? View.GONE : View.VISIBLE);
        this.insertAudioButton.setBackgroundResource(this.audioMode ? R.drawable.scfb_button_green : R.drawable.scfb_button_blue);
        this.insertAudioButton.setEnabled(this.audioEntity == null);
        this.audioRecordContainer.setVisibility(this.audioMode ? View.VISIBLE : View.INVISIBLE);
        // The countdown and animation are always hidden here. startRecording shows them again
        // after it calls this.
        this.recordRemainText.setVisibility(View.INVISIBLE);
        this.pressToSpeakText.setVisibility(this.audioEntity == null ? View.VISIBLE : View.INVISIBLE);
        this.recordAnimView.setVisibility(View.INVISIBLE);
        this.recordButton.setImageResource(this.audioEntity == null ? R.mipmap.scfb_ic_record_audio : R.mipmap.scfb_ic_record_audio_pressed);
    }

    public final void loadImageFromIntent() {
        // Filled in by startWithImagePath. A missing or empty extra adds nothing.
        String imagePath = this.getIntent().getStringExtra("IMAGE_ITEM_PATH");
        if (!TextUtils.isEmpty(imagePath)) {
            ImageItem item = new ImageItem();
            item.path = imagePath;
            // The item gets the current milliseconds as its name. It goes through the same
            // compression path as picker results.
            item.name = "" + System.currentTimeMillis();
            ArrayList items = new ArrayList();
            items.add(item);
            this.addImages(items);
        }

    }

    public static void startForSubject(@NonNull Activity activity, String subjectId, int requestCode) {
        Intent intent = new Intent(activity.getBaseContext(), SCFBSubmitActivity.class);
        // The subject id is added only when it is non-empty. submitFeedback reads it back and
        // sends null when it is absent.
        if (!TextUtils.isEmpty(subjectId)) {
            intent.putExtra("EXTRA_SUBJECT_ID", subjectId);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithImagePath(@NonNull Context context, String imagePath) {
        Intent intent = new Intent(context, SCFBSubmitActivity.class);
        intent.putExtra("IMAGE_ITEM_PATH", imagePath);
        context.startActivity(intent);
    }

    public void handleRecordTouch(MotionEvent event) {
        // Once a clip exists, all touches are ignored until it is deleted. Other actions, such as
        // moves, do nothing.
        if (this.audioEntity == null) {
            // A cancelled gesture ends the recording like a release.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.startRecording();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                this.stopRecording();
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                this.stopRecording();
            }

        }
    }

    public final void submitFeedback() {
        if (!this.submitting && !this.submitted) {
            String content = this.contentEdit.getText().toString();
            // At least one of text, a picture or the audio clip is needed. Text on its own is
            // enough.
            if (TextUtils.isEmpty(content) && this.fileEntities.isEmpty() && this.audioEntity == null) {
                ToastUtil.showToast(this, "请输入反馈内容");
            } else {
                this.submitting = true;
                this.mDecorator.hideSoftKeyboard(this.getBaseContext(), this.contentEdit);
                this.mDecorator.showLoading(this.getWindow().getDecorView(), null);
                // The upload list is a copy of the pictures with the audio clip added last.
                // Building it does not change fileEntities.
                List files = new ArrayList<>(this.fileEntities);
                if (this.audioEntity != null) {
                    files.add(this.audioEntity);
                }

                // This activity is passed as the HttpCallback, so the result comes back in
                // callback(YBBusinessResponse). That method resets submitting.
                SCFBModule.sharedModule().submitFeedback(files, content, this.getString(R.string.ht_ver), this.getIntent().getStringExtra("EXTRA_SUBJECT_ID"), this);
            }

        }
    }

    @Override
    public String screenName() {
        return "WriteFeedBackViewController";
    }

    @Override
    public void callback(String message) {
    }

    @Override
    public void onAudioClicked(final SCFileEntity entity) {
        SCFBAudioPlayer.sharedInstance().playAudio(entity.getFilePath(), new SCFBAudioPlayer.SCFBPlayerDelegate() {
            @Override
            public void onPlayComplete(String path) {
                // The shared player may report other paths, so the play state is updated only when
                // the path is this entity's.
                if (entity.getFilePath().equals(path)) {
                    SCFBSubmitActivity.this.audioEditView.updatePlayState();
                }

            }

            @Override
            public void onPlayStart(String path) {
                if (entity.getFilePath().equals(path)) {
                    SCFBSubmitActivity.this.audioEditView.updatePlayState();
                }

            }
        }, this);
    }

    @Override
    public void onPictureClicked(int position, List<String> paths) {
        // The paths argument is ignored and the compressed paths are rebuilt from fileEntities.
        // The preview's result returns under request 1003.
        ImagePreviewDelActivity.start(this, (ArrayList)this.getFilePaths(), position, 1003);
    }

    public final void loadImagesFromResult(Intent data) {
        ArrayList items = (ArrayList)data.getSerializableExtra("extra_image_items");
        if (items == null) {
            return;
        }

        // The preview's items carry the compressed paths, so each picker item is looked up by its
        // entity's path before the lists are cleared.
        List<String> paths = this.getFilePaths();
        List<ImageItem> pickerItems = new ArrayList<>(this.imageItems);
        this.fileEntities.clear();
        this.imageItems.clear();

        for(int index = 0; index < items.size(); ++index) {
            // The preview result replaces every picture entity, and its picker item keeps the same
            // index.
            SCFileEntity entity = new SCFileEntity(SCFileEntity.TYPE.PICTURE, "", ((ImageItem)items.get(index)).path);
            this.fileEntities.add(entity);
            // The new entity's path is looked up in the saved paths. The picker item at the
            // matching index is kept, so both lists stay in step in the preview's order.
            this.imageItems.add(pickerItems.get(paths.indexOf(entity.getFilePath())));
        }

        this.refreshPictures();
    }

    public final void addImages(ArrayList<ImageItem> images) {
        // Refreshes the views first, so the picture button and row reflect the cleared lists even
        // when images is null.
        this.refreshPictures();
        if (images == null) {
            return;
        }

        Iterator iterator = images.iterator();

        while(iterator.hasNext()) {
            final ImageItem item = (ImageItem)iterator.next();
            Compressor.Builder compressor = new Compressor.Builder(this);
            compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
            // compress in the background and add the result on the main thread
            compressor.build().compressToFileAsObservable(new File(item.path)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
                @Override
                public void call(File file) {
                    // The compressed file is renamed from .jpeg to .jpg. The picture is added only
                    // when the rename succeeds; otherwise it is left out without a message.
                    File renamed = new File(file.getPath().replace(".jpeg", ".jpg"));
                    if (file.renameTo(renamed)) {
                        SCFileEntity entity = new SCFileEntity(SCFileEntity.TYPE.PICTURE, "", renamed.getPath());
                        SCFBSubmitActivity.this.fileEntities.add(entity);
                        SCFBSubmitActivity.this.imageItems.add(item);
                        SCFBSubmitActivity.this.refreshPictures();
                    }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable error) {
                    // Compression errors go to ToastUtil, and the failed picture is not added.
                    ToastUtil.postException(error);
                }
            });
        }

    }
}
