package com.huawei.aurora.ai.audio.stt.converter;

import androidx.annotation.Nullable;

import com.huawei.aurora.ai.audio.stt.RecordStateListener;
import com.huawei.aurora.ai.audio.stt.ResultListener;
import com.huawei.aurora.ai.audio.stt.SttConfig;
import com.huawei.aurora.ai.audio.stt.SttResultData;
import com.huawei.aurora.ai.audio.stt.recorder.IRecorder;
import com.huawei.aurora.ai.audio.stt.recorder.InputStreamRecorder;
import com.huawei.aurora.ai.audio.stt.util.ParamChecker;

/**
 * 实时语音识别工作类
 */
public class RTConverter extends AbsConverter<SttResultData> {

    /**
     * 构造方法
     *
     * @param config               SttConfig
     * @param initLanguage         初始化语种
     * @param resultListener       识别结果监听
     * @param recordStateListener  录音状态监听
     * @param recorder             音频来源
     */
    public RTConverter(SttConfig config, String initLanguage,
                       ResultListener<SttResultData> resultListener,
                       RecordStateListener recordStateListener, IRecorder recorder) {
        // Same duration caps as TranslateConverter, without translation.
        super(config, initLanguage, resultListener, recordStateListener, recorder,
                recorder instanceof InputStreamRecorder ? 123
                        : DEFAULT_DURATION_SECONDS, false);
    }

    /**
     * 设置语种. The sender puts it into the URL as "lang" when the next session starts.
     */
    @Override
    public boolean setLanguage(final @Nullable String language) {
        if (!ParamChecker.checkNotEmpty(language)) {
            return false;
        }

        super.languageType = language;
        return true;
    }
}
