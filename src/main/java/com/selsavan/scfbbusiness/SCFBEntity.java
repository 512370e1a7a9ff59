/*
 * Holds one feedback thread: its id, submit and modify times, first text, unread-reply flag and
 * the list of SCFBContent replies. Getters fill gaps: the reply list is created on demand, and the
 * modify time falls back to the submit time.
 */
package com.selsavan.scfbbusiness;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈大条实体类
 * 
 */
public class SCFBEntity {

    public List<SCFBContent> mFeedbackContent;

    public String mFeedbackId;

    public String mFeedbackModifyTime;

    public String mFeedbackSubmitTime;

    public String mFirstWord;// 发送的文字

    public boolean mFeedbackHasNewReply;// 是否有未读消息

    /**
     * Lazily creates and stores the list. setFeedbackContent may put null back, in which case the
     * next read creates a new list.
     */
    public List<SCFBContent> getFeedbackContent() {
        if (null == mFeedbackContent) {
            mFeedbackContent = new ArrayList<SCFBContent>();
        }
        return mFeedbackContent;
    }

    public String getFeedbackId() {
        return mFeedbackId;
    }

    public String getFeedbackModifyTime() {
        // 如果修改时间为空，则用发送时间
        if (TextUtils.isEmpty(mFeedbackModifyTime)) {
            return mFeedbackSubmitTime;
        }
        return mFeedbackModifyTime;
    }

    public String getFeedbackSubmitTime() {
        return mFeedbackSubmitTime;
    }

    public String getFirstWord() {
        return mFirstWord;
    }

    public boolean isFeedbackHasNewReply() {
        return mFeedbackHasNewReply;
    }

    /**
     * Unlike SCFBContent, this setter stores null as given and leaves the getter to replace it.
     */
    public void setFeedbackContent(List<SCFBContent> mFeedbackContent) {
        this.mFeedbackContent = mFeedbackContent;
    }

    public void setFeedbackHasNewReply(boolean feedbackHasNewReply) {
        this.mFeedbackHasNewReply = feedbackHasNewReply;
    }

    public void setFeedbackId(String feedbackId) {
        this.mFeedbackId = feedbackId;
    }

    public void setFeedbackModifyTime(String feedbackModifyTime) {
        this.mFeedbackModifyTime = feedbackModifyTime;
    }

    public void setFeedbackSubmitTime(String feedbackSubmitTime) {
        this.mFeedbackSubmitTime = feedbackSubmitTime;
    }

    public void setFirstWord(String firstWord) {
        this.mFirstWord = firstWord;
    }

}
