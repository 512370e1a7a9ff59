package huawei.w3.selsavan.itravel.business.train.listener;

import android.os.Handler;
import android.os.Message;

/**
 * MessageListener that also tells the screen's main handler when an utterance has been read
 * aloud to its end (SPEECH_FINISH, obj the serial number).
 */
public class UiMessageListener extends MessageListener {

    private final Handler mainHandler;

    public UiMessageListener(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    @Override
    public void onSpeechFinish(String s) {
        super.onSpeechFinish(s);
        if (mainHandler != null) {
            Message msg = Message.obtain();
            msg.what = SPEECH_FINISH;
            msg.obj = s;
            mainHandler.sendMessage(msg);
        }
    }
}
