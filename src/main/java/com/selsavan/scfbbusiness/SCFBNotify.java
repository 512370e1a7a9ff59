/*
 * Holds the feedback summary that SCFBModule caches: whether any thread has a new reply and how
 * many feedback threads exist.
 */
package com.selsavan.scfbbusiness;

public class SCFBNotify {

    public boolean mHasNewReply;
    public int mFeedbackCount;

    public SCFBNotify(){}

    public int getFeedbackCount() {
        return mFeedbackCount;
    }

    public boolean isHasNewReply() {
        return mHasNewReply;
    }

    public void setFeedbackCount(int feedbackCount) {
        mFeedbackCount = feedbackCount;
    }

    public void setHasNewReply(boolean hasNewReply) {
        mHasNewReply = hasNewReply;
    }
}
