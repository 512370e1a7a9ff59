// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.views.text;

import android.text.Spannable;

/**
 * The text a JS Text component gives its native view, with its layout settings.
 */
public class ReactTextUpdate {
    private final Spannable mText;
    private final int mJsEventCounter;
    private final boolean mContainsImages;
    private final int mTextAlign;
    private final int mTextBreakStrategy;
    private final int mJustificationMode;

    public ReactTextUpdate(Spannable text, int jsEventCounter, boolean containsImages, int textAlign,
                           int textBreakStrategy, int justificationMode) {
        mText = text;
        mJsEventCounter = jsEventCounter;
        mContainsImages = containsImages;
        mTextAlign = textAlign;
        mTextBreakStrategy = textBreakStrategy;
        mJustificationMode = justificationMode;
    }

    /** An update built from state has no inline images. */
    public static ReactTextUpdate buildReactTextUpdateFromState(Spannable text, int jsEventCounter, int textAlign,
                                                                int textBreakStrategy, int justificationMode) {
        return new ReactTextUpdate(text, jsEventCounter, false, textAlign, textBreakStrategy, justificationMode);
    }

    public Spannable getText() {
        return mText;
    }

    public int getJsEventCounter() {
        return mJsEventCounter;
    }

    public boolean containsImages() {
        return mContainsImages;
    }

    public int getTextAlign() {
        return mTextAlign;
    }

    public int getTextBreakStrategy() {
        return mTextBreakStrategy;
    }

    public int getJustificationMode() {
        return mJustificationMode;
    }
}
