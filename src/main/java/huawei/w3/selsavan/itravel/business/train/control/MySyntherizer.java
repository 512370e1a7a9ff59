package huawei.w3.selsavan.itravel.business.train.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.baidu.tts.client.SpeechSynthesizer;

import huawei.w3.selsavan.itravel.business.train.MainHandlerConstant;

import java.util.Map;

import unnamed.Logger;

/**
 * The app's wrapper of the Baidu TTS engine: sets it up from an InitConfig, then speaks, stops
 * and releases it. Set-up steps go to the main handler as PRINT lines, the ready engine as
 * INIT_SUCCESS.
 */
public class MySyntherizer extends MainHandlerConstant {
    private static final String TAG = "MySyntherizer";

    private final Activity activity;
    private final Handler mainHandler;
    private SpeechSynthesizer mSpeechSynthesizer;

    public MySyntherizer(Activity activity, Handler mainHandler) {
        this.activity = activity;
        this.mainHandler = mainHandler;
    }

    /**
     * Sets the engine up. When initTts fails, the engine is kept but speak reports its error
     * code.
     */
    public MySyntherizer init(InitConfig config) {
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(activity.getApplicationContext());
        mSpeechSynthesizer.setSpeechSynthesizerListener(config.getListener());
        mSpeechSynthesizer.setAppId(config.getAppId());
        mSpeechSynthesizer.setApiKey(config.getAppKey(), config.getSecretKey());
        Map<String, String> params = config.getParams();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                mSpeechSynthesizer.setParam(e.getKey(), e.getValue());
            }
        }
        int result = mSpeechSynthesizer.initTts(config.getTtsMode());
        if (result != 0) {
            sendToUiThread(PRINT, "initTts 初始化失败, errorCode: " + result);
        } else {
            sendToUiThread(INIT_SUCCESS, "合成引擎初始化成功");
        }
        return this;
    }

    /** 0 when the text is queued; the engine's error code otherwise. */
    public int speak(String text) {
        return mSpeechSynthesizer.speak(text);
    }

    public int stop() {
        return mSpeechSynthesizer.stop();
    }

    public void release() {
        mSpeechSynthesizer.stop();
        mSpeechSynthesizer.release();
    }

    public SpeechSynthesizer getSpeechInstance() {
        return mSpeechSynthesizer;
    }

    private void sendToUiThread(int action, String message) {
        Logger.info(TAG, message);
        Message msg = Message.obtain();
        msg.what = action;
        msg.obj = message;
        mainHandler.sendMessage(msg);
    }
}
