/*
 * Receives speech synthesis and playback callbacks from the Baidu TTS client and turns each into a
 * log line under TAG, with the utterance id s appended. Start, finish and error events go through
 * the private sendMessage helpers. Progress is logged directly. Arrived audio data goes to
 * DeviceUtil.handleSynthesizeData, which is called without the bytes.
 */
package huawei.w3.selsavan.itravel.business.train.listener;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

import huawei.w3.selsavan.itravel.business.train.MainHandlerConstant;

import unnamed.DeviceUtil;
import unnamed.IntentUtil;

public class MessageListener extends MainHandlerConstant implements SpeechSynthesizerListener {

    private static final String TAG = "MessageListener";

    /**
     * The isError flag only picks a branch; each branch passes the text unchanged to
     * IntentUtil.log with TAG.
     */
    public void sendMessage(String message, boolean isError) {
        if (isError) {
            IntentUtil.log(TAG, message);
        } else {
            IntentUtil.log(TAG, message);
        }
    }

    @Override
    public void onError(String s, SpeechError speechError) {
        // The message joins the error's description, its numeric code and the utterance id s, in
        // that order.
        sendErrorMessage("错误发生：" + speechError.description + "，错误编码："
                + speechError.code + "，序列号:" + s);
    }

    @Override
    public void onSpeechFinish(String s) {
        sendMessage("播放结束回调, 序列号:" + s);
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {
        IntentUtil.log(TAG,"播放进度回调, progress：" + i + ";序列号:" + s);
    }

    @Override
    public void onSpeechStart(String s) {
        sendMessage("播放开始回调, 序列号:" + s);

    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {
        DeviceUtil.handleSynthesizeData();
    }

    @Override
    public void onSynthesizeFinish(String s) {
        sendMessage("合成结束回调, 序列号:" + s);
    }

    @Override
    public void onSynthesizeStart(String s) {
        sendMessage("准备开始合成,序列号:" + s);
    }

    private void sendMessage(String message){
        sendMessage(message,false);
    }

    private void sendErrorMessage(String message){
        sendMessage(message,true);
    }
}
