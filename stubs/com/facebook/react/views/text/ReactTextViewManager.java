// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.views.text;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

/**
 * React Native's manager of Text views ("RCTText"); the text arrives as extra data.
 */
public class ReactTextViewManager extends ViewManager<ReactTextView, Object> {
    public static final String REACT_CLASS = "RCTText";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public ReactTextView createViewInstance(ThemedReactContext context) {
        return new ReactTextView(context);
    }

    @Override
    public void updateExtraData(ReactTextView view, Object extraData) {
        ReactTextUpdate update = (ReactTextUpdate) extraData;
        if (update.containsImages()) {
            TextInlineImageSpan.possiblyUpdateInlineImageSpans(update.getText(), view);
        }
        view.setText(update);
    }
}
