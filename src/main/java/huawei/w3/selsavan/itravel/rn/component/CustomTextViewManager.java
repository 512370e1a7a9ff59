package huawei.w3.selsavan.itravel.rn.component;

import android.text.Spannable;

import com.facebook.react.views.text.ReactTextUpdate;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.text.ReactTextViewManager;
import com.facebook.react.views.text.TextInlineImageSpan;

import java.nio.charset.StandardCharsets;

import unnamed.Logger;

public class CustomTextViewManager extends ReactTextViewManager {

    /**
     * For updates that carry inline images, the text is replaced with a plain Spannable built from
     * its characters; other updates keep their text. Only the event counter, alignment, break
     * strategy and justification are copied into the rebuilt update.
     */
    private ReactTextUpdate confirmEncode(ReactTextUpdate textUpdate) {
        CharSequence oldText = textUpdate.getText();
        // Null or empty text is returned untouched.
        if (oldText == null || oldText.length() == 0) {
            return textUpdate;
        }
        Spannable newText;
        if (textUpdate.containsImages()) {
            // Encoding to UTF-8 and decoding with the platform default (UTF-8 on Android) keeps
            // the characters, but toString drops any spans of the original.
            String encodedText = new String(oldText.toString().getBytes(StandardCharsets.UTF_8));
            Spannable spannable = new Spannable.Factory().newSpannable(encodedText);
            Logger.debug("CustomTextViewManager","containsImages :" + textUpdate.containsImages() + ",text: " + spannable);
            newText  = spannable;
        } else {
            newText = textUpdate.getText();
            Logger.debug("CustomTextViewManager","containsImages :" + textUpdate.containsImages() + ",text: " + newText);
        }
        ReactTextUpdate newTextUpdate = ReactTextUpdate.buildReactTextUpdateFromState(
                newText,
                textUpdate.getJsEventCounter(),
                textUpdate.getTextAlign(),
                textUpdate.getTextBreakStrategy(),
                textUpdate.getJustificationMode()
        );

        return newTextUpdate;
    }


    @Override
    public void updateExtraData(ReactTextView view, Object extraData) {
        if (view == null || extraData == null) {
            return;
        }
        // extraData must be a ReactTextUpdate; anything else throws ClassCastException.
        ReactTextUpdate extraUpdate = (ReactTextUpdate) extraData;
        ReactTextUpdate textUpdate = confirmEncode(extraUpdate);

        if (textUpdate.containsImages()) {
            TextInlineImageSpan.possiblyUpdateInlineImageSpans(textUpdate.getText(), view);
        }

        view.setText(textUpdate);
    }

}
