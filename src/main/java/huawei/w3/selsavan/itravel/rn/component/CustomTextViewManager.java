package huawei.w3.selsavan.itravel.rn.component;

import android.text.Spannable;
import android.text.TextUtils;

import com.facebook.react.views.text.ReactTextUpdate;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.text.ReactTextViewManager;
import com.facebook.react.views.text.TextInlineImageSpan;

import java.nio.charset.StandardCharsets;

import unnamed.Logger;

public class CustomTextViewManager extends ReactTextViewManager {

    /**
     * For updates that carry inline images, the text is replaced with a Spannable built from its
     * characters that keeps the original's spans; other updates keep their text. Only the event
     * counter, the images flag, alignment, break strategy and justification are copied into the
     * rebuilt update.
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
            // the characters; toString drops the spans of the original, so they are copied back.
            String encodedText = new String(oldText.toString().getBytes(StandardCharsets.UTF_8));
            Spannable spannable = new Spannable.Factory().newSpannable(encodedText);
            TextUtils.copySpansFrom(textUpdate.getText(), 0, oldText.length(), null, spannable, 0);
            Logger.debug("CustomTextViewManager","containsImages :" + textUpdate.containsImages() + ",text: " + spannable);
            newText  = spannable;
        } else {
            newText = textUpdate.getText();
            Logger.debug("CustomTextViewManager","containsImages :" + textUpdate.containsImages() + ",text: " + newText);
        }
        return new ReactTextUpdate(
                newText,
                textUpdate.getJsEventCounter(),
                textUpdate.containsImages(),
                textUpdate.getTextAlign(),
                textUpdate.getTextBreakStrategy(),
                textUpdate.getJustificationMode()
        );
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
