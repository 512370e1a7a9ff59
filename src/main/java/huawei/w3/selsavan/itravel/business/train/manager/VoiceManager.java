/*
 * Drives text-to-speech and speech recording for web pages and React Native screens through one
 * shared instance. initVoiceSpeak must run first: it registers for event-bus AudioEvents, builds
 * mainHandler on the activity's main looper, and on a short-lived thread fetches the remote app
 * key that initialTts needs to build the synthesizer. The speak overloads change the speaker only
 * when it differs and park the caller's web callback or Promise, which mainHandler answers with
 * code "0" on SPEECH_FINISH. startRecord builds one recorder lazily and routes its results through
 * onAudioEmitter, either to a ResultDispatcher's web view or as a React Native "RecordResult"
 * event.
 */
package huawei.w3.selsavan.itravel.business.train.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.selsavan.scbaseui.R;
import com.selsavan.scnetwork.RemoteConfig;

import huawei.w3.selsavan.itravel.bean.loginformobile.LoginForMobileResponseBean;
import huawei.w3.selsavan.itravel.business.common.advertise.WebviewActivity;
import huawei.w3.selsavan.itravel.business.train.bridge.RNTools;
import huawei.w3.selsavan.itravel.business.train.control.InitConfig;
import huawei.w3.selsavan.itravel.business.train.control.MySyntherizer;
import huawei.w3.selsavan.itravel.business.train.listener.UiMessageListener;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AudioCallback;
import unnamed.AudioEvent;
import unnamed.SpeechSessionListener;
import unnamed.BuildVariant;
import unnamed.ChannelUtil;
import unnamed.EmitResultRunnable;
import unnamed.EventBusHolder;
import unnamed.Logger;
import unnamed.MapUtils;
import unnamed.NoopClickListener;
import unnamed.PermissionHelper;
import unnamed.RecordPermissionCallback;
import unnamed.RecorderResultListener;
import unnamed.RecorderTask;
import unnamed.ResultDispatcher;
import unnamed.SpeakViewCallback;
import unnamed.VoiceAppKeyLoader;
import unnamed.VoiceRecorder;
import unnamed.WebviewHolder;

public class VoiceManager {

    /**
     * Created lazily by getInstance; the method is synchronized, so two threads cannot each build
     * one.
     */
    private static VoiceManager manager;

    /**
     * Null until the first remote key arrives, and every speak path checks for that; each
     * initialTts releases the old one and replaces it.
     */
    private MySyntherizer synthesizer;

    /**
     * Built in initVoiceSpeak before the init thread starts, because initialTts hands it to the
     * synthesizer and its UiMessageListener.
     */
    protected Handler mainHandler;

    /**
     * Built once by startRecord and reused across calls until release drops it.
     */
    private VoiceRecorder recorder;

    /**
     * Web page answered when speech finishes; set by the web-callback speak overload.
     */
    private SpeakViewCallback viewCallback;

    /**
     * Promise resolved with code "0" on SPEECH_FINISH; set by the Promise speak overload.
     */
    private Promise mPromise;

    /**
     * Message code that mainHandler treats as the end of playback.
     */
    public static final int SPEECH_FINISH = 3;

    /**
     * The only message code the init thread's handler acts on.
     */
    private static final int VOICE_INIT = 50002;

    /**
     * Speaker last applied to the synthesizer; each request is compared with it so setParams runs
     * only on a change, and getParams resets it to "0" to match a new synthesizer.
     */
    private String lastSpeakerId;

    public static synchronized VoiceManager getInstance() {
        if (manager == null) {
            manager = new VoiceManager();
        }
        return manager;
    }

    // 参数设置
    private Map<String, String> getParams(Activity activity) {
        // Starting parameters for a new synthesizer, all as strings: speaker "0", volume "9",
        // speed "5", pitch "5".
        Map<String, String> params = new HashMap<String, String>();
        params.put(SpeechSynthesizer.PARAM_SPEAKER, "0");
        //保存的初始值
        lastSpeakerId = "0";
        params.put(SpeechSynthesizer.PARAM_VOLUME, "9");
        params.put(SpeechSynthesizer.PARAM_SPEED, "5");
        params.put(SpeechSynthesizer.PARAM_PITCH, "5");

        return params;
    }

    private void initialTts(Activity activity, String appKey, String secretKey) {
        InitConfig initConfig;

        UiMessageListener listener = new UiMessageListener(mainHandler);
        Map<String, String> params = getParams(activity);
        // Each flavour check picks one of two app ids by ChannelUtil.isAlternateChannel; the Sail
        // and Bridge flavours share one pair, and a variant that matches none falls to the last
        // pair.
        BuildVariant variant = BuildVariant.current;
        // 按构建变体选择语音合成的 appId
        initConfig = new InitConfig(variant.isDawnFlavor()? ChannelUtil.isAlternateChannel()?"YOUR_BAIDU_TTS_APP_ID_1":"YOUR_BAIDU_TTS_APP_ID_2" :
                variant.isVoyageFlavor()? "YOUR_BAIDU_TTS_APP_ID_3" :
                        variant.isRidgeFlavor()? ChannelUtil.isAlternateChannel()?"YOUR_BAIDU_TTS_APP_ID_4":"YOUR_BAIDU_TTS_APP_ID_5"  :
                                variant.isBayFlavor()? ChannelUtil.isAlternateChannel()?"YOUR_BAIDU_TTS_APP_ID_6":"YOUR_BAIDU_TTS_APP_ID_7" :
                                        variant.isSailFlavor()? ChannelUtil.isAlternateChannel()?"YOUR_BAIDU_TTS_APP_ID_8":"YOUR_BAIDU_TTS_APP_ID_9" :
                                                variant.isBridgeFlavor()? ChannelUtil.isAlternateChannel()?"YOUR_BAIDU_TTS_APP_ID_8":"YOUR_BAIDU_TTS_APP_ID_9":
                                                        variant.isGroveFlavor()? ChannelUtil.isAlternateChannel()?"YOUR_BAIDU_TTS_APP_ID_10":"YOUR_BAIDU_TTS_APP_ID_11":
                                                                ChannelUtil.isAlternateChannel()?"YOUR_BAIDU_TTS_APP_ID_12":"YOUR_BAIDU_TTS_APP_ID_13",
                appKey, secretKey, TtsMode.ONLINE, params, listener);
        // The previous synthesizer is released before the new one replaces it, so a repeated
        // initVoiceSpeak leaves only one engine alive.
        if (synthesizer != null) {
            synthesizer.release();
        }
        synthesizer = new MySyntherizer(activity, mainHandler).init(initConfig);
    }

    /**
     * A null key builds nothing and leaves synthesizer as it was; the secret key is read from the
     * locally stored "BAIDU_VOICE" entry.
     */
    private void initTtsWithKey(final Activity activity, String key) {
        if (key != null) {
            String secretKey = RemoteConfig.instance.localStore.getData("BAIDU_VOICE");
            initialTts(activity, key, secretKey);
        }
    }

    private void preInitTts(final Activity activity) {
        // The key fetched under "BAIDU_MAP" reaches initTtsWithKey through the callback, so the
        // synthesizer is built only when the fetch answers.
        RemoteConfig.instance.fetch("BAIDU_MAP", key -> initTtsWithKey(activity, key));
    }

    /**
     * Reports a speech failure as code "-1" to the callback's host page under the name
     * "bridgeSpeakCallback"; a null callback reports nothing.
     */
    private void notifyError(SpeakViewCallback callback) {
        if (callback != null) {
            HashMap<String, String> resultMap = MapUtils.hashMapOf("code", "-1");
            // Precondition: the callback is a WebviewHolder whose host is a WebviewActivity,
            // otherwise these casts throw ClassCastException.
            WebviewActivity webviewActivity  = ( (WebviewActivity)((WebviewHolder)callback).host);
            webviewActivity.sendJsCallback(resultMap,
                    "bridgeSpeakCallback");
        }
    }

    /**
     * Every call starts a new thread, and that thread delivers a single init message and then
     * quits.
     */
    private void runInHandlerThread(final Activity activity) {
        //初始化TextToSpeech引擎
        HandlerThread handlerThread = new HandlerThread("Voiceinit-thread");
        handlerThread.start();
        // Bound to the new thread's looper, so preInitTts runs off the main thread.
        Handler handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case VOICE_INIT:
                        preInitTts(activity);
                        getLooper().quit();
                        break;
                }
            }
        };
        // Message.obtain takes a message from the shared pool when one is free.
        Message message = Message.obtain();

        message.what = VOICE_INIT;

        handler.sendMessage(message);
    }

    /**
     * 初始化语音
     */
    public void initVoiceSpeak(final Activity activity) {
        // The registration check lets initVoiceSpeak run more than once without registering twice.
        if (!EventBusHolder.getInstance().isRegistered(this)) {
            EventBusHolder.getInstance().register(this);
            Logger.info("VoiceManager","EventBus init");
        }
        // Each call replaces the handler; synthesizers built earlier keep the handler they were
        // given. It is assigned before runInHandlerThread so that the synthesizer built later
        // receives it.
        mainHandler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // The parked web callback and the parked Promise are both answered, each only
                    // if set.
                    case SPEECH_FINISH:
                        //异步回执语音播放成功消息
                        if (viewCallback != null) {
                            HashMap<String, String> resultMap = MapUtils.hashMapOf("code", "0");
                            WebviewActivity webviewActivity = ((WebviewActivity)((WebviewHolder) viewCallback).host);
                            webviewActivity.sendJsCallback(resultMap,
                                    "bridgeSpeakCallback");
                        }
                        if (mPromise != null) {
                            WritableMap result = new WritableNativeMap();
                            result.putString("code", "0");
                            mPromise.resolve(result);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        //初始化
        runInHandlerThread(activity);
    }

    @Subscribe
    public void onReceiveEvent(AudioEvent audioEvent) {
        Logger.info("VoiceManager","onReceiveEvent AudioEvent");
        // State 2 reports index "-1" with code "2"; any other state reports index "0" with code
        // "1", both with an empty result. Once onAudioEmitter has cleared startRecordCallback,
        // these go out as React Native "RecordResult" events instead.
        if (audioEvent.state == 2) {
            onAudioEmitter(startRecordCallback, "-1", "", "2");
        }else {
            onAudioEmitter(startRecordCallback, "0", "", "1");
        }
    }

    /**
     * Unregisters from the event bus, releases the synthesizer and drops the recorder, so the next
     * startRecord builds a new one.
     */
    public void release() {
        if (EventBusHolder.getInstance().isRegistered(this)) {
            EventBusHolder.getInstance().unregister(this);
            Logger.info("VoiceManager","EventBus release");
        }
        if (synthesizer != null) {
            synthesizer.release();
        }
        if (recorder!= null) {
            recorder.activity = null;
            recorder = null;
        }
    }

    /**
     * Callback of the latest startRecord; onReceiveEvent reports to it, and onAudioEmitter clears
     * it after its first emit.
     */
    private AudioCallback startRecordCallback;

    public void speak(String content) {
        // Empty or null text is ignored, and without a synthesizer the request is dropped without
        // any report.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (synthesizer != null) {
            synthesizer.speak(content);
        }
    }

    /**
     * With a callback, the three values go out as a JSON string; without one, they go to React
     * Native as a "RecordResult" event. Example: a final result "hi" for index "1" gives
     * {"index":"1","result":"hi","code":"1"}.
     */
    private void onAudioEmitter(AudioCallback callback, final String index, final String result, final String code) {
        if (callback != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("index", index);
                obj.put("result", result);
                obj.put("code", code);
                String jsonObjStr = obj.toString();

                // Precondition: the callback is a ResultDispatcher.
                ResultDispatcher dispatcher = (ResultDispatcher) callback;
                // Results are emitted only while the owner activity and its web view exist.
                // Otherwise they are dropped, and the callback is still cleared.
                if (dispatcher.owner.getActivity() != null
                        && dispatcher.owner.getActivity().webView != null) {
                    dispatcher.owner.getActivity().runOnUiThread(new EmitResultRunnable(dispatcher, jsonObjStr, 16));
                }
                // Cleared even when the result was dropped, so startRecordCallback serves at most
                // one emit.
                startRecordCallback = null;
            } catch (JSONException e) {
                // JSON 构造失败时不回调
            }
        } else {
            WritableMap result1 = new WritableNativeMap();
            result1.putString("index", index);
            result1.putString("result", result);
            result1.putString("code", code);
            RNTools.emit("RecordResult", result1);
        }
    }

    /**
     * Each call replaces startRecordCallback and the recorder's result listener, but the recorder
     * and its activity stay those from the call that created it.
     */
    public void startRecord(final String index, Activity activity, AudioCallback callback) {
        startRecordCallback = callback;
        if (recorder == null) {
            LoginForMobileResponseBean loginForMobileResponseBean = LoginLogic.getInstance().getLoginResponse();
            // Fallback id when nobody is logged in; for a logged-in user the staff id is used, or
            // the member id when the staff id is empty.
            String uid = "User_" + ((new SecureRandom().nextInt()) * 1000);
            if (loginForMobileResponseBean != null) {
                uid = loginForMobileResponseBean.getStaffID();
                if (TextUtils.isEmpty(uid)) {
                    uid = loginForMobileResponseBean.getMemberID();
                }
            }
            VoiceRecorder recorderTmp = new VoiceRecorder();
            recorderTmp.activity = activity;
            RecorderTask recorderTask = new RecorderTask(recorderTmp, 25);
            SpeechSessionListener sessionListener = new SpeechSessionListener(recorderTmp);

            // VoiceAppKeyLoader sets up the recorder when the "HUAWEI_VOICE_APP_KEY" fetch
            // answers; the field is assigned at once so that later calls reuse this recorder.
            RemoteConfig.instance.fetch("HUAWEI_VOICE_APP_KEY", new VoiceAppKeyLoader(recorderTmp, activity, uid,
                    recorderTask, sessionListener, 0));
            recorder = recorderTmp;
        }
        // Partial results report code "0" and the last one "1"; any error reports code "2" with an
        // empty result, all tagged with this call's index.
        recorder.resultListener = new RecorderResultListener() {
            @Override
            public void onResult(String result, boolean isLast) {
                onAudioEmitter(callback, index, result, isLast? "1": "0");
            }

            @Override
            public void onError(String info, int code) {
                onAudioEmitter(callback, index, "", "2");
            }
        };
        // 申请录音权限后开始录音
        VoiceRecorder currentRecorder = recorder;
        // The permission prompt uses the recorder's own activity, which on later calls may not be
        // the activity passed in.
        Activity recorderActivity = currentRecorder.activity;
        PermissionHelper.requestPermissions(recorderActivity, new String[]{"android.permission.RECORD_AUDIO"},
                recorderActivity.getString(R.string.loc_auth_voice), new NoopClickListener(1),
                new RecordPermissionCallback(currentRecorder, 0));
    }

    public void stop() {
        if (synthesizer != null) {
            synthesizer.stop();
        }
    }

    /**
     * Stops only the recognizer; the recorder is kept for the next startRecord.
     */
    public void stopRecord() {
        if (recorder != null) {
            if (recorder.recognizer != null) {
                recorder.recognizer.stop();
            }
        }
    }

    /**
     * Returns false without touching the engine when there is no synthesizer, no parameters or no
     * SpeechSynthesizer instance; otherwise it applies every entry and returns true, without
     * checking what each setParam returns.
     */
    private boolean setParams(Map<String, String> params) {
        if (synthesizer == null) {
            return false;
        }
        if (params == null || params.isEmpty()) {
            return false;
        }
        SpeechSynthesizer instance = synthesizer.getSpeechInstance();
        if (instance == null) {
            return false;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            instance.setParam(entry.getKey(), entry.getValue());
        }
        return true;
    }

    /**
     * Empty text or a missing synthesizer still parks the callback, then returns without speaking
     * or reporting. A null speakerId, or one equal to lastSpeakerId, keeps the current speaker:
     * with lastSpeakerId "0", speakerId "3" sets speaker "3" and stores it, and a later "3" skips
     * setParams.
     */
    public void speak(String content, SpeakViewCallback callback, String speakerId) {
        if (TextUtils.isEmpty(content) || synthesizer == null) {
            this.viewCallback = callback;
            return;
        }
        if (speakerId != null && !speakerId.equals(lastSpeakerId)) {
            Map<String, String> newparams = new HashMap<>();
            //设置发音人speakerId
            newparams.put(SpeechSynthesizer.PARAM_SPEAKER, speakerId);
            if (!setParams(newparams)) {
                notifyError(callback);
                return;
            }
            // Updated only after setParams succeeds, so a failed change is tried again on the next
            // call.
            lastSpeakerId = speakerId;
        }

        // A non-zero result from speak counts as a failure: the error is reported and the callback
        // is not parked.
        if (synthesizer.speak(content) != 0) {
            notifyError(callback);
            return;
        }
        this.viewCallback = callback;
    }

    /**
     * Follows the web-callback overload, except that failures resolve the promise at once with the
     * number -1 instead of a "code" map.
     */
    public void speak(String content, String speakerId, Promise promise) {
        if (TextUtils.isEmpty(content) || synthesizer == null) {
            this.mPromise = promise;
            return;
        }
        if (speakerId != null && !speakerId.equals(lastSpeakerId)) {
            Map<String, String> newparams = new HashMap<>();
            //设置发音人speakerId
            newparams.put(SpeechSynthesizer.PARAM_SPEAKER, speakerId);
            if (!setParams(newparams)) {
                promise.resolve(-1);
                return;
            }
            lastSpeakerId = speakerId;
        }

        if (synthesizer.speak(content) != 0) {
            promise.resolve(-1);
            return;
        }
        // Parked only after speak returned 0; mainHandler resolves it when SPEECH_FINISH arrives.
        this.mPromise = promise;
    }
}
