/*
 * Wraps a speech-to-text converter so an Activity can record audio and get recognised text through
 * a RecordCallback. The constructor runs init(), which builds an SttConfig, defines the two
 * listeners and asks the factory for the converter. startRecord() and stopRecord() drive that
 * converter, with startRecord() first checking the microphone permission. The result listener
 * keeps the latest text between onSuccess and onComplete, so partial results arrive with isFinal
 * false and the last text arrives once more with isFinal true.
 */
package com.example.speechrecord;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.aurora.ai.audio.stt.EnvType;
import com.huawei.aurora.ai.audio.stt.RecordStateListener;
import com.huawei.aurora.ai.audio.stt.ResultListener;
import com.huawei.aurora.ai.audio.stt.SttConfig;
import com.huawei.aurora.ai.audio.stt.SttConverterFactory;
import com.huawei.aurora.ai.audio.stt.SttResultData;
import com.huawei.aurora.ai.audio.stt.converter.RTConverter;
import com.huawei.aurora.ai.audio.stt.error.ErrorInfo;
import com.huawei.aurora.ai.audio.stt.util.SttLogLevel;

/**
 * AudioRecord:
 *          初始化：init()
 *          开始录制：startRecord()
 *          结束录制：stopRecord()
 *          设置结果回调：setCallback()
 */


public class AudioRecorder {

    /**
     * Used for the runtime permission check and request in startRecord(), not only as the SDK
     * context.
     */
    private  Activity   activity ;         //上下文
    private  RecordCallback recordCallback;  //回调
    public void setCallback(RecordCallback callback){
        recordCallback = callback;
    }

    /**
     * Request code for the permission request; the Activity's onRequestPermissionsResult receives
     * this value.
     */
    public static  final  int RECORD_AUDIO = 1000;
    /**
     * Set once in init(); when the factory returns no converter it stays null, and startRecord()
     * and stopRecord() then do nothing.
     */
    private RTConverter    mConverter;  // Converter
    /**
     * Every result and error from the converter is forwarded here, but only while a callback is
     * set.
     */
    public interface RecordCallback{
    /*
      录音识别监听
     */
    void onResult(String result,boolean isFinal);
    /**
     * errorCode is the code field of the SDK's ErrorInfo, passed through unchanged.
     */
    void onError(String msg,int errorCode);
    }

    /**
     * The converter is created right away, so setCallback() may be called before or after
     * construction, as long as it comes before results arrive.
     */
    public AudioRecorder(Activity activity,String accountId){
        this.activity = activity;
        init(activity,accountId);
    }
    /**
     * Starts recognition only when the converter exists and, on API 23 or later (above
     * LOLLIPOP_MR1), the microphone permission is already granted.
     */
    public  void startRecord(){
        if (mConverter == null) { // config rejected, e.g. empty accountId
            Log.e(getClass().getSimpleName(), "no converter, check the SttConfig");
            return;
        }
        // 录音权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
                activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // 申请RECORD_AUDIO/WRITE_EXTERNAL_STORAGE权限
            activity.requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, RECORD_AUDIO);
        }
        else{
                // On first use the permission branch above only requests access and returns, so
                // the caller must call startRecord() again after the grant.
                mConverter.start();
        }
    }
    /**
     * Safe to call repeatedly or before any start; the null check covers a converter that was
     * never created.
     */
    public  void stopRecord(){
        if (mConverter != null) {
            mConverter.stop();
        }
    }




    /*
       初始化流程：
        a)通过SttConverterFactory类单例的getInstance方法获取单例实例。
        b)通过工厂的create方法，获取SttConverter实例。
        c)填写config
     */
    private void init(Context context ,String accountId){

        // 使用必须配置的参数配置SttConfig。
        SttConfig sttConfig = new SttConfig.Builder(
                // 上下文
                context,
                // 环境，测试还是生产
                EnvType.PRODUCTION,
                // 应用ID
                "YOUR_APP_ID",
                // 应用密钥
                "YOUR_APP_KEY",
                // AccessToken令牌
                accountId
        ).logLevel(SttLogLevel.WARN)    // 日志等级
                .build();

        // 使用必须配置的参数配置RecordStateListener、ResultListener（SttResultData）。
        // 录音状态监听
        RecordStateListener recordStateListener = new RecordStateListener() {
            // The state callbacks only log; amplitude and raw audio bytes are not forwarded to
            // RecordCallback.
            @Override
            public void onRecordStart() { // 开始录音
                Log.i(this.getClass().getSimpleName(), "onRecordStart");
            }

            @Override
            public void onRecording(byte[] data) { // 录音中
                Log.i(this.getClass().getSimpleName(), "onRecording");
            }

            @Override
            public void onRecordStop() { // 结束录音
                Log.i(this.getClass().getSimpleName(), "onRecordStop");
            }

            @Override
            public void onRecordError(Exception ex) { // 录音错误
                Log.i(this.getClass().getSimpleName(), "onRecordError");
            }

            @Override
            public void onAmplitudeUpdate(int value) { // 音量
                Log.i(this.getClass().getSimpleName(), "onAmplitudeUpdate");
            }
        };
        // 录音结果监听，SttResultData。
        ResultListener<SttResultData> resultListener = new ResultListener<SttResultData>() {

            // Latest recognised text for the current session; onSuccess writes it and onComplete
            // reads it, then clears it.
            private String text;

            @Override
            public void onSuccess(SttResultData result) { // 服务端语音转文字成功

                // A progressive string replaces the plain text when it is not empty. For example,
                // with text "ni" and progressive "nihao", the callback receives "nihao".
                if (recordCallback != null&&result!= null) {
                    text = result.text.toString();
                    String prog = result.progressive.toString();
                    if (!TextUtils.isEmpty(prog)){
                        text = prog;
                    }
                    // Each intermediate result is reported as not final, even if it is the last
                    // one before onComplete.
                    recordCallback.onResult(text,false);
                }
            }

            @Override
            public void onFail(ErrorInfo errorInfo) { // 服务端语音转文字失败或录音发生错误

                // The message is the detail text and the code is errorInfo.code; errors skip the
                // stored text, which onComplete may still emit.
                if (recordCallback != null &&errorInfo!= null) {
                    recordCallback.onError(errorInfo.getDetail().toString(),errorInfo.code);
                }
            }

            // Emits the stored text as final only if some non-empty text arrived during the
            // session.
            @Override
            public void onComplete() { // 转写完成
                if (recordCallback != null &&!TextUtils.isEmpty(text)) {
                    recordCallback.onResult(text,true);
                }
                // Cleared even with no callback set, so text from one session never shows up as
                // the final result of the next.
                text =  null;
            }
        };

        // 获取SttConverter实例
        mConverter = SttConverterFactory.getInstance().create(sttConfig, "cn", recordStateListener, resultListener);
    }
}
