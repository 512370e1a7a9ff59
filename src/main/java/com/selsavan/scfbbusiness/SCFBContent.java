/*
 * Holds one reply within a feedback thread: its id, submit time, text, attachments and sender
 * flag. Getters shield callers from null for the text and the attachment list, while id and time
 * pass through unchanged.
 */
package com.selsavan.scfbbusiness;

import com.selsavan.scnetwork.file.SCFileEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 每条反馈里面的回复
 * 
 */
public class SCFBContent {

    public List<SCFileEntity> mContentAttaches;

    public String mContentId;

    public String mContentSubmitTime;

    public String mContentText;

    public boolean mSender;// 发送人

    /**
     * Creates and stores an empty list on the first null read, so later additions to the returned
     * list persist.
     */
    public List<SCFileEntity> getContentAttaches() {
        if (null == mContentAttaches) {
            mContentAttaches = new ArrayList<SCFileEntity>();
        }
        return mContentAttaches;
    }

    public String getContentId() {
        return mContentId;
    }

    public String getContentSubmitTime() {
        return mContentSubmitTime;
    }

    /**
     * Null text reads as an empty string, but the field itself stays null.
     */
    public String getContentText() {
        return null != mContentText ? mContentText : "";
    }

    public boolean isSender() {
        return mSender;
    }

    /**
     * A null argument is replaced by a new empty list, keeping the field non-null after this call.
     */
    public void setContentAttaches(List<SCFileEntity> contentAttaches) {
        this.mContentAttaches = null != contentAttaches ? contentAttaches
                : new ArrayList<SCFileEntity>();
    }

    public void setContentId(String contentId) {
        this.mContentId = contentId;
    }

    public void setContentSubmitTime(String contentSubmitTime) {
        this.mContentSubmitTime = contentSubmitTime;
    }

    public void setContentText(String contentText) {
        this.mContentText = contentText;
    }

    public void setSender(boolean sender) {
        this.mSender = sender;
    }
}
