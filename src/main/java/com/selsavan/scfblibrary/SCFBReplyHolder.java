/*
 * Shows one reply entry. It switches between a "waiting for reply" view and the full reply, which
 * has a time label and text. The waiting state is detected only when the content text exactly
 * equals the localized scfb_wait_reply string, so any other text, even one that differs only
 * slightly, is shown as a real reply. extraHandle makes no changes by position.
 */
package com.selsavan.scfblibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavan.scbaseui.SCViewHolder;
import com.selsavan.scfbbusiness.SCFBContent;
import com.selsavan.scfblibrary.common.SCFBUtils;

import java.util.Date;

/**
 * 意见反馈-处理建议
 */
public class SCFBReplyHolder extends SCViewHolder<SCFBContent> {
    LinearLayout mContainerReply;

    TextView mTextTimePerson;

    TextView mTextReplyContent;

    TextView mTextWaitReply;

    /**
     * 创建布局
     *
     * @param context 上下文
     */
    public SCFBReplyHolder(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.scfb_item_reply, this);
        mContainerReply = findViewById(R.id.mContainerReply);
        mTextTimePerson = findViewById(R.id.mTextTimePerson);
        mTextReplyContent = findViewById(R.id.mTextReplyContent);
        mTextWaitReply = findViewById(R.id.mTextWaitReply);
    }

    @Override
    protected void bind(SCFBContent data) {
        // This compares against the resource string in the current locale, so the match depends on
        // the language the device uses.
        if (getContext().getString(R.string.scfb_wait_reply).equals(data.getContentText())) {
            // 等待回复
            mContainerReply.setVisibility(GONE);
            mTextWaitReply.setVisibility(VISIBLE);
        } else {
            // 已经回复
            mContainerReply.setVisibility(VISIBLE);
            mTextWaitReply.setVisibility(GONE);

            String dateText = "";
            // A time that is empty or cannot be parsed leaves the date empty, but the label is
            // still shown.
            if (!TextUtils.isEmpty(data.getContentSubmitTime())) {
                Date dateTime = SCFBUtils.parseDate(data.getContentSubmitTime(), "yyyyMMddHHmmss");
                if (dateTime != null) {
                    dateText = SCFBUtils.formatTimestamp(dateTime);
                }
            }
            mTextTimePerson.setText(getContext().getString(R.string.scfb_reply_mgr, dateText));
            mTextReplyContent.setText(data.getContentText());
        }
    }

    @Override
    protected void extraHandle(int position, int itemCount, SCFBContent data) {
        // Only writes a log line, because reply items need no spacing or numbering by position.
        Log.i("LogUtils", "nothing");
    }
}
