/*
 * Shows one row of the feedback list: the title or a placeholder, a marker icon when there is a
 * new reply, and the modify time. bind and extraHandle work together. When the first word is
 * empty, bind sets the placeholder text and extraHandle appends a two-digit number to it, so
 * extraHandle must run after bind, or the number is lost or added twice. extraHandle also indents
 * the divider on every row except the last.
 */
package com.selsavan.scfblibrary;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavan.scbaseui.SCViewHolder;
import com.selsavan.scfbbusiness.SCFBEntity;
import com.selsavan.scfblibrary.common.SCFBUtils;

import java.util.Date;
import java.util.Locale;

/**
 * 意见反馈-反馈列表
 */
public class SCFBFeedbacksHolder extends SCViewHolder<SCFBEntity> {

    TextView mTextFeedbackContent;

    TextView mTextFeedbackTime;

    View mViewDivider;

    /**
     * 创建布局
     */
    public SCFBFeedbacksHolder(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.scfb_item_feedbacks, this);
        mTextFeedbackContent = findViewById(R.id.mTextFeedbackContent);
        mTextFeedbackTime = findViewById(R.id.mTextFeedbackTime);
        mViewDivider = findViewById(R.id.mViewDivider);
    }

    @Override
    protected void bind(SCFBEntity data) {
        // 输出文本内容
        String firstWord = data.getFirstWord();
        if (TextUtils.isEmpty(firstWord)) {
            mTextFeedbackContent.setText(R.string.scfb_feedback_mine);
        } else {
            mTextFeedbackContent.setText(data.getFirstWord());
        }
        // 输出图标, 判断是否有新回复
        if (data.isFeedbackHasNewReply()) {
            // The icon sits at the right end of the text and uses its own size. Clearing all
            // drawables in the else branch stops a recycled row from keeping an old icon.
            mTextFeedbackContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.scfb_ic_more, 0);
        } else {
            mTextFeedbackContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // 输出时间
        Date feedbackTime = SCFBUtils.parseDate(data.getFeedbackModifyTime(), "yyyyMMddHHmmss");
        if (feedbackTime != null) {
            // A time that cannot be parsed shows as an empty string.
            mTextFeedbackTime.setText(SCFBUtils.formatTimestampReverse(feedbackTime));
        } else {
            mTextFeedbackTime.setText("");
        }
    }

    @Override
    protected void extraHandle(int position, int itemCount, SCFBEntity data) {
        // 设置分割线样式
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewDivider.getLayoutParams();
        if (layoutParams != null) {
            // Rows before the last get a divider indented by the horizontal margin, and the last
            // row gets a full-width divider.
            if (position != itemCount - 1) {
                layoutParams.setMargins((int) getResources().getDimension(R.dimen.activity_horizontal_margin), 0, 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
        }

        // 如果标题为空, 后续文本显示序号列表
        String firstWord = data.getFirstWord();
        if (TextUtils.isEmpty(firstWord)) {
            // The numbering counts down from the top. With 5 items, position 0 shows "05" and
            // position 4 shows "01".
            int index = itemCount - position;
            mTextFeedbackContent.append(String.format(Locale.getDefault(), "%02d", index));
        }
    }
}
