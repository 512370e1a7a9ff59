// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.views.text;

import android.content.Context;
import android.widget.TextView;

/**
 * The native view of a JS Text component.
 */
public class ReactTextView extends TextView {
    public ReactTextView(Context context) {
        super(context);
    }

    public void setText(ReactTextUpdate update) {
        setText(update.getText());
        setGravity(update.getTextAlign() == 0 ? getGravity() : update.getTextAlign());
    }
}
