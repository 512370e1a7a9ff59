/*
 * Shows one feedback entry the user submitted: a label with the submit time, optional text, a
 * picture strip and an optional audio button. bind hides each part that has no data. setDelegate
 * should be called before bind, because bind passes the current delegate fields to the picture and
 * audio components, and they are null until then. extraHandle sets the top margin by list
 * position: 0 for the first item and 12dp for the rest.
 */
package com.selsavan.scfblibrary;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavan.scbaseui.SCViewHolder;
import com.selsavan.scfbbusiness.SCFBContent;
import com.selsavan.scfblibrary.common.SCFBUtils;
import com.selsavan.scfblibrary.comp.SCFBCompAudio;
import com.selsavan.scfblibrary.comp.SCFBCompPictures;
import com.selsavan.scfblibrary.comp.SCFBDelegateAudio;
import com.selsavan.scfblibrary.comp.SCFBDelegatePicture;
import com.selsavan.scnetwork.file.SCFileEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 意见反馈-用户提交的内容
 */
public class SCFBFeedbackHolder extends SCViewHolder<SCFBContent> {
    LinearLayout mContainer;

    TextView mTextTimePerson;

    TextView mTextFeedbackContent;

    SCFBCompPictures mContainerPictures;

    SCFBCompAudio mButtonAudio;

    /**
     * Both are null until setDelegate runs.
     */
    private SCFBDelegateAudio mAudioDelegate;
    private SCFBDelegatePicture mPictureDelegate;

    /**
     * 创建布局
     */
    public SCFBFeedbackHolder(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.scfb_item_feedback, this);
        mContainer = findViewById(R.id.mContainer);
        mTextTimePerson = findViewById(R.id.mTextTimePerson);

        mTextFeedbackContent = findViewById(R.id.mTextFeedbackContent);

        mContainerPictures = findViewById(R.id.mContainerPictures);

        mButtonAudio = findViewById(R.id.mButtonAudio);
    }

    @Override
    protected void bind(SCFBContent data) {
        String dateText = "";
        // A time that is empty or cannot be parsed leaves dateText empty, but the label is still
        // shown with an empty date.
        if (!TextUtils.isEmpty(data.getContentSubmitTime())) {
            Date dateTime = SCFBUtils.parseDate(data.getContentSubmitTime(), "yyyyMMddHHmmss");
            if (dateTime != null) {
                dateText = SCFBUtils.formatTimestamp(dateTime);
            }
        }
        mTextTimePerson.setText(getContext().getString(R.string.scfb_feedback_me, dateText));

        if (TextUtils.isEmpty(data.getContentText())) {
            mTextFeedbackContent.setVisibility(GONE);
        } else {
            mTextFeedbackContent.setVisibility(VISIBLE);
            mTextFeedbackContent.setText(data.getContentText());
        }

        SCFileEntity audioFile = null;
        List<SCFileEntity> pictureFiles = new ArrayList<>();
        List<SCFileEntity> contentAttaches = data.getContentAttaches();
        // Attachments are split by type. The list is iterated directly, so getContentAttaches must
        // not return null. If several audio attachments exist, the last one wins, and attachments
        // of other types are ignored.
        for (SCFileEntity attach : contentAttaches) {
            if (attach.getType() == SCFileEntity.TYPE.PICTURE) {
                pictureFiles.add(attach);
            } else if (attach.getType() == SCFileEntity.TYPE.AUDIO) {
                audioFile = attach;
            }
        }

        if (pictureFiles.isEmpty()) {
            mContainerPictures.setVisibility(GONE);
        } else {
            // 修改图片容器高度
            LinearLayout.LayoutParams picLayoutParams = (LinearLayout.LayoutParams) mContainerPictures.getLayoutParams();
            int leftRightMargin = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
            // Row width is the screen width minus two side margins and three 6dp gaps, and the
            // height is set to a quarter of that. Example: a 1080 px screen, 48 px margins and 18
            // px gaps give (1080 - 96 - 54) / 4 = 232 px.
            int picturesWidth = screenWidth() - leftRightMargin * 2 - dp2px(6.0) * 3;
            picLayoutParams.height = picturesWidth / 4;
            // 图片填充数据
            mContainerPictures.setVisibility(VISIBLE);
            mContainerPictures.bind(pictureFiles, mPictureDelegate, null, false);
        }

        if (null != audioFile) {
            mButtonAudio.setVisibility(VISIBLE);
            mButtonAudio.bind(audioFile, mAudioDelegate);
        } else {
            mButtonAudio.setVisibility(GONE);
        }
    }

    @Override
    protected void extraHandle(int position, int itemCount, SCFBContent data) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // The first item gets no top gap. The other margins are kept as they are, so only the top
        // margin changes.
        if (position == 0) {
            layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, layoutParams.bottomMargin);
        } else {
            int dp12 = dp2px(12.0);
            layoutParams.setMargins(layoutParams.leftMargin, dp12, layoutParams.rightMargin, layoutParams.bottomMargin);
        }
    }

    public void setDelegate(SCFBDelegateAudio audioDelegate, SCFBDelegatePicture pictureDelegate) {
        mAudioDelegate = audioDelegate;
        mPictureDelegate = pictureDelegate;
    }
}
