/*
 * Configures the base converter for speech translation, passing true for translation support and
 * setting the duration cap by recorder type. Source language, target language and output mode are
 * written with setParam into the from, to and flag URL parameters, which setParamPreserve refuses
 * to change.
 */
package com.huawei.aurora.ai.audio.stt.converter;

import androidx.annotation.Nullable;

import com.huawei.aurora.ai.audio.stt.RecordStateListener;
import com.huawei.aurora.ai.audio.stt.ResultListener;
import com.huawei.aurora.ai.audio.stt.SttConfig;
import com.huawei.aurora.ai.audio.stt.SttTranslateResultData;
import com.huawei.aurora.ai.audio.stt.TranslateMode;
import com.huawei.aurora.ai.audio.stt.recorder.IRecorder;
import com.huawei.aurora.ai.audio.stt.recorder.InputStreamRecorder;
import com.huawei.aurora.ai.audio.stt.util.ParamChecker;

/**
 * 同传工作类
 *
 */
public class TranslateConverter extends AbsConverter<SttTranslateResultData> {

    /**
     * 构造方法
     *
     * @param config               SttConfig
     * @param initLanguage         初始化语种
     * @param resultListener       识别结果监听
     * @param recordStateListener  录音状态监听
     * @param recorder             音频来源
     */
    public TranslateConverter(SttConfig config, String initLanguage,
                       ResultListener<SttTranslateResultData> resultListener,
                       RecordStateListener recordStateListener, IRecorder recorder) {
        // Stream recorders get a 123-second cap and other recorders the 120-second default.
        super(config, initLanguage, resultListener, recordStateListener, recorder,
                recorder instanceof InputStreamRecorder ? 123
                        : DEFAULT_DURATION_SECONDS, true);
        initParam();
    }

    /**
     * 默认参数设置
     */
    private void initParam() {
        // Defaults: translation output off, and both cloud VAD values at the largest accepted
        // value, which installs a listener that ends the session on a cloud VAD event.
        setTranslateMode(TranslateMode.OFF);
        setVadEos(999999999);
        setVadBos(999999999);
    }

    /**
     * 设置语种
     */
    @Override
    public boolean setLanguage(final @Nullable String language) {
        if (!ParamChecker.checkNotEmpty(language)) {
            return false;
        }

        // Updates the field each new sender reads as well as the from parameter.
        super.languageType = language;
        setParam("from", languageType);
        return true;
    }

    /**
     * 设置翻译语种
     */
    public boolean setTranslateLanguage(final @Nullable String language) {
        if (!ParamChecker.checkNotEmpty(language)) {
            return false;
        }

        // Rewrites from with the current languageType, which is still the constructor's
        // initLanguage if setLanguage was never called.
        setParam("from", languageType);
        setParam("to", language);
        return true;
    }

    /**
     * 输出模式
     */
    public boolean setTranslateMode(TranslateMode mode) {
        if (!ParamChecker.checkNotNull(mode)) {
            return false;
        }

        // PROGRESSIVE, NORMAL and OFF map to flag 1, 2 and 3; any other mode leaves flag unchanged
        // but still returns true.
        switch (mode) {
            case PROGRESSIVE:
                setParam("flag", "1"); // 渐显模式
                break;
            case NORMAL:
                setParam("flag", "2"); // 普通模式
                break;
            case OFF:
                setParam("flag", "3");
                break;
            default:
                break;
        }
        return true;
    }
}
