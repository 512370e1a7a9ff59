package com.huawei.aurora.ai.audio.stt;

import com.huawei.aurora.ai.audio.stt.converter.RTConverter;
import com.huawei.aurora.ai.audio.stt.converter.TranslateConverter;
import com.huawei.aurora.ai.audio.stt.recorder.AudioRecorder;
import com.huawei.aurora.ai.audio.stt.recorder.InputStreamRecorder;
import com.huawei.aurora.ai.audio.stt.util.DummyRecordStateListener;
import com.huawei.aurora.ai.audio.stt.util.ParamChecker;
import com.huawei.aurora.ai.audio.stt.util.SttLog;

import java.io.File;

/**
 * Stateless factory exposed as a singleton. Each create call returns a new converter with its own
 * recorder.
 */
public class SttConverterFactory {
    public static final String TAG = "SttConverterFactory";
    public static final SttConverterFactory ourInstance = new SttConverterFactory();

    public static SttConverterFactory getInstance() {
        return ourInstance;
    }

    /**
     * SttLog is configured statically, so the most recently created converter's config sets
     * logging for all of them. A null logImpl keeps the previous implementation, while the level
     * is always overwritten.
     */
    private void init(SttConfig sttConfig) {
        if (sttConfig.logImpl != null) {
            SttLog.setImpl(sttConfig.logImpl);
        }
        SttLog.setLogLevel(sttConfig.logLevel);
    }

    /**
     * 创建AudioConverter对象，进行音频转文字操作，使用 AudioRecorder 作为音频源。
     *
     * @param config         SDK 配置信息，由 Builder 来设置输入参数。
     * @param serverUrl      语音引擎服务url
     * @param stateListener  录音监听器，反馈录音出错、静音等状态
     * @param resultListener 转换结果的回调监听器
     * @return 正常返回AudioConverter，输入参数不合法返回 null
     */
    public RTConverter create(SttConfig config, String serverUrl, RecordStateListener stateListener, ResultListener<SttResultData> resultListener) {
        // Validation runs before init, so rejected input returns null and leaves global log
        // settings untouched.
        if (!ParamChecker.checkNotNull(config) ||
                !ParamChecker.checkNotEmpty(serverUrl) ||
                !ParamChecker.checkNotNull(stateListener) ||
                !ParamChecker.checkNotNull(resultListener)) {
            return null;
        }
        init(config);
        // Live source: the recorder is built from config.context, which build() guarantees is
        // non-null.
        return new RTConverter(
                config,
                serverUrl,
                resultListener,
                stateListener,
                new AudioRecorder(config.context));
    }

    /**
     * 创建AudioConverter对象，进行音频转文字操作，使用 InputStreamRecorder 作为音频源。
     *
     * @param config         SDK 配置信息，由 Builder 来设置输入参数。
     * @param serverUrl      语音引擎服务url
     * @param audioFilePath  音频文件路径
     * @param resultListener 转换结果的回调监听器
     * @return SttConverter 正常返回AudioConverter，输入参数不合法返回 null
     */
    public RTConverter create(SttConfig config, String serverUrl, String audioFilePath, ResultListener<SttResultData> resultListener) {
        if (!ParamChecker.checkNotNull(config)
                || !ParamChecker.checkNotEmpty(serverUrl)
                || !ParamChecker.checkNotEmpty(audioFilePath)
                || !ParamChecker.checkNotNull(resultListener)) {
            return null;
        }
        init(config);
        // File source: there is no recording state to report, so a dummy state listener is
        // supplied. Only the path string is checked as non-empty here; the file's existence is not
        // checked.
        return new RTConverter(
                config,
                serverUrl, resultListener, new DummyRecordStateListener(),
                new InputStreamRecorder(new File(audioFilePath)));
    }

    /**
     * 创建TranslateConverter对象，进行音频转文字及翻译操作，使用 AudioRecorder 作为音频源。
     *
     * @param config         SDK 配置信息，由 Builder 来设置输入参数。
     * @param serverUrl      语音识别引擎服务url
     * @param stateListener  录音监听器，反馈录音出错、静音等状态
     * @param resultListener 转换结果的回调监听器
     * @return SttConverter 正常返回AudioConverter，输入参数不合法返回 null
     */
    public TranslateConverter createTranslator(SttConfig config, String serverUrl, RecordStateListener stateListener, ResultListener<SttTranslateResultData> resultListener) {
        if (!ParamChecker.checkNotNull(config) ||
                !ParamChecker.checkNotEmpty(serverUrl) ||
                !ParamChecker.checkNotNull(stateListener) ||
                !ParamChecker.checkNotNull(resultListener)) {
            return null;
        }
        init(config);
        // Same as create with a live recorder, but produces a translating converter with translate
        // results.
        return new TranslateConverter(config, serverUrl, resultListener, stateListener, new AudioRecorder(config.context));
    }

    /**
     * 创建TranslateConverter对象，进行音频转文字及翻译操作，使用 InputStreamRecorder 作为音频源。
     *
     * @param config         SDK 配置信息，由 Builder 来设置输入参数。
     * @param serverUrl      语音识别引擎服务url
     * @param audioFilePath  音频源路径
     * @param resultListener 转换结果的回调监听器
     * @return SttConverter 正常返回AudioConverter，输入参数不合法返回 null
     */
    public TranslateConverter createTranslator(SttConfig config, String serverUrl, String audioFilePath, ResultListener<SttTranslateResultData> resultListener) {
        if (!ParamChecker.checkNotNull(config)
                || !ParamChecker.checkNotEmpty(serverUrl)
                || !ParamChecker.checkNotEmpty(audioFilePath)
                || !ParamChecker.checkNotNull(resultListener)) {
            return null;
        }
        init(config);
        // File-based translating converter; the state listener is a dummy, as in the file-based
        // create.
        return new TranslateConverter(config,
                serverUrl,
                resultListener,
                new DummyRecordStateListener(),
                new InputStreamRecorder(new File(audioFilePath)));
    }

}
