// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.views.text;

import android.text.Layout;
import android.text.SpannableString;
import android.view.Gravity;

import com.facebook.react.bridge.ReadableMap;

/**
 * What React Native keeps of a Text for its layout: the text and its textAlign and
 * textBreakStrategy props. After each layout its update goes to the view manager as extra data.
 * No raw text children are kept here: the text comes whole in the "text" prop.
 */
public class ReactTextShadowNode {
    private static final int UNSET = -1;

    private CharSequence mText = "";
    private int mTextAlign = Gravity.NO_GRAVITY;
    private int mJustificationMode = Layout.JUSTIFICATION_MODE_NONE;
    private int mTextBreakStrategy = Layout.BREAK_STRATEGY_HIGH_QUALITY;

    /** Takes the props JS sets; the others keep their values. */
    public void updateProperties(ReadableMap props) {
        if (props.hasKey("text")) {
            mText = props.isNull("text") ? "" : props.getString("text");
        }
        if (props.hasKey("textAlign")) {
            String textAlign = props.isNull("textAlign") ? null : props.getString("textAlign");
            mJustificationMode = "justify".equals(textAlign)
                    ? Layout.JUSTIFICATION_MODE_INTER_WORD : Layout.JUSTIFICATION_MODE_NONE;
            if (textAlign == null || "auto".equals(textAlign)) {
                mTextAlign = Gravity.NO_GRAVITY;
            } else if ("left".equals(textAlign) || "justify".equals(textAlign)) {
                mTextAlign = Gravity.LEFT;
            } else if ("right".equals(textAlign)) {
                mTextAlign = Gravity.RIGHT;
            } else if ("center".equals(textAlign)) {
                mTextAlign = Gravity.CENTER_HORIZONTAL;
            } else {
                throw new IllegalArgumentException("Invalid textAlign: " + textAlign);
            }
        }
        if (props.hasKey("textBreakStrategy")) {
            String strategy = props.isNull("textBreakStrategy") ? null : props.getString("textBreakStrategy");
            if (strategy == null || "highQuality".equals(strategy)) {
                mTextBreakStrategy = Layout.BREAK_STRATEGY_HIGH_QUALITY;
            } else if ("simple".equals(strategy)) {
                mTextBreakStrategy = Layout.BREAK_STRATEGY_SIMPLE;
            } else if ("balanced".equals(strategy)) {
                mTextBreakStrategy = Layout.BREAK_STRATEGY_BALANCED;
            } else {
                throw new IllegalArgumentException("Invalid textBreakStrategy: " + strategy);
            }
        }
    }

    /** The update the view gets after layout; a Text has no JS event counter. */
    public ReactTextUpdate textUpdate() {
        return new ReactTextUpdate(new SpannableString(mText), UNSET, false, mTextAlign,
                mTextBreakStrategy, mJustificationMode);
    }
}
