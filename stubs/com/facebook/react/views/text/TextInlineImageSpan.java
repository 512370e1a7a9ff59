// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.views.text;

import android.text.Spannable;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * An image shown inline in a text; it must know the view it is drawn in.
 */
public abstract class TextInlineImageSpan extends ReplacementSpan {

    /** Tells each inline image span of the text the view it is shown in. */
    public static void possiblyUpdateInlineImageSpans(Spannable spannable, TextView view) {
        TextInlineImageSpan[] spans = spannable.getSpans(0, spannable.length(), TextInlineImageSpan.class);
        for (TextInlineImageSpan span : spans) {
            span.setTextView(view);
        }
    }

    public abstract void setTextView(TextView textView);
}
