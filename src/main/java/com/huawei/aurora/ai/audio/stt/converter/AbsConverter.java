/*
 * Runs one speech-to-text session at a time. start() checks the network, whether the device is in
 * use and the file size, then runs a RecordTask on an executor, and that task's callbacks arrive
 * in RecordStateHandler. From the second recorded frame on, the handler builds a
 * WebSocketDataSender and runs it next to the DataCollectorTask and ClientVadCheckerTask, and it
 * appends every frame to both tasks. Results and failures reach the caller through
 * SenderResultListenerWrap, which stops and clears the tasks on failure, turns a time-limit stop
 * into error -1 and clears needOnComplete once onComplete is delivered. URL parameters, VAD
 * settings and the recorder should be set before start(), because the VAD checker and sender are
 * built from the settings current when a recording starts.
 */
package com.huawei.aurora.ai.audio.stt.converter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.aurora.ai.audio.lib.BuildConfig;
import com.huawei.aurora.ai.audio.stt.RecordStateListener;
import com.huawei.aurora.ai.audio.stt.ResultListener;
import com.huawei.aurora.ai.audio.stt.SttConfig;
import com.huawei.aurora.ai.audio.stt.SttResultData;
import com.huawei.aurora.ai.audio.stt.benchmark.DummyWsBenchmarkListener;
import com.huawei.aurora.ai.audio.stt.benchmark.WsBenchmarkListener;
import com.huawei.aurora.ai.audio.stt.error.ErrorInfo;
import com.huawei.aurora.ai.audio.stt.recorder.IRecorder;
import com.huawei.aurora.ai.audio.stt.recorder.InputStreamRecorder;
import com.huawei.aurora.ai.audio.stt.recorder.RecordTask;
import com.huawei.aurora.ai.audio.stt.transfer.DataCollectorTask;
import com.huawei.aurora.ai.audio.stt.transfer.ISender;
import com.huawei.aurora.ai.audio.stt.transfer.WebSocketDataSender;
import com.huawei.aurora.ai.audio.stt.transfer.token.AccessTokenListener;
import com.huawei.aurora.ai.audio.stt.transfer.token.AccessTokenProvider;
import com.huawei.aurora.ai.audio.stt.transfer.token.IAccessTokenProvider;
import com.huawei.aurora.ai.audio.stt.util.ExecUtil;
import com.huawei.aurora.ai.audio.stt.util.InternalParam;
import com.huawei.aurora.ai.audio.stt.util.RecordStateListenerWrap;
import com.huawei.aurora.ai.audio.stt.util.ResultListenerWrap;
import com.huawei.aurora.ai.audio.stt.util.NetworkUtils;
import com.huawei.aurora.ai.audio.stt.util.ParamChecker;
import com.huawei.aurora.ai.audio.stt.util.Preconditions;
import com.huawei.aurora.ai.audio.stt.util.SttLog;
import com.huawei.aurora.ai.audio.stt.util.SttRecordException;
import com.huawei.aurora.ai.audio.stt.util.Utils;
import com.huawei.aurora.ai.audio.stt.vad.ClientVadCheckerTask;
import com.huawei.aurora.ai.audio.stt.vad.DummyVadClientListener;
import com.huawei.aurora.ai.audio.stt.vad.DummyVadCloudListener;
import com.huawei.aurora.ai.audio.stt.vad.VadClientConfig;
import com.huawei.aurora.ai.audio.stt.vad.VadClientListener;
import com.huawei.aurora.ai.audio.stt.vad.VadCloudConfig;
import com.huawei.aurora.ai.audio.stt.vad.VadCloudListener;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

public abstract class AbsConverter<D extends SttResultData> {
    public static final String TAG = "AbsConverter";
    public static final int DEFAULT_DURATION_SECONDS = 120;
    /**
     * Placeholder client config whose eos and bos are the largest value isVadValueInRange accepts,
     * paired with a dummy listener.
     */
    public static final VadClientConfig EMPTY_VAD_CONFIG_CLIENT = new VadClientConfig(999999999, 999999999, new DummyVadClientListener());
    public static final VadCloudConfig EMPTY_VAD_CONFIG_CLOUD = new VadCloudConfig(999999999, 999999999, new DummyVadCloudListener());
    public final Executor executor;
    public final SttConfig config;
    public final RecordTask recordTask;
    public final ResultListener<D> resultListenerOriginal;
    /**
     * Set when the recorder reports TimeExceed. SenderResultListenerWrap.onComplete then reports
     * error -1 instead of a plain completion, and resetStatus clears it for the next session.
     */
    public boolean hasTimeExceedError;
    /**
     * True from onRecordStart until the wrapped listener delivers onComplete. start() uses it to
     * detect a session that never completed and closes that session first.
     */
    public boolean needOnComplete;
    /**
     * Source language handed to each new WebSocketDataSender; subclasses update it in setLanguage.
     */
    public String languageType;
    /**
     * 已知的参数. 这些参数是不能被设置的
     */
    public static final String[] cKnownParams = {"appId", "userId", "time", "signature", "lan", "from", "to", "eos", "bos", "flag"};

    /**
     * 包装原始结果回调的监听器
     */
    public ResultListener<D> resultListenerWrap;
    /**
     * 采集数据，并发送给云端的任务
     */
    public DataCollectorTask collectorTask = new DataCollectorTask();

    /**
     * 云测vad的默认配置, eos和bos均为999999999
     */
    public VadCloudConfig vadCloudConfig = EMPTY_VAD_CONFIG_CLOUD;
    /**
     * Read only when a ClientVadCheckerTask is built, so a change made through
     * internalSetParamVadClient takes effect at the next recording start.
     */
    public VadClientConfig vadClientConfig = EMPTY_VAD_CONFIG_CLIENT;
    /**
     * Replaced by resetStatus on every recording start; this first instance serves only until the
     * first session begins.
     */
    public ClientVadCheckerTask clientVadCheckerTask = new ClientVadCheckerTask(vadClientConfig);

    /**
     * 用户在这里设置其他参数
     */
    public Map<String, String> urlParams = new HashMap<>(3);
    /**
     * Always an AccessTokenProvider because the field is final and created here, which the cast in
     * internalSetAccessTokenRefreshListener relies on. Every sender this converter builds shares
     * it.
     */
    public final IAccessTokenProvider tokenProvider = new AccessTokenProvider();

    public WsBenchmarkListener benchmarkListener;
    public String sdkChannelUrl = "";

    /**
     * The listeners and recorder are checked for null, but config is not. The original listener is
     * kept for direct reports, while sessions use the wrapped one, which remaps socket errors and
     * manages completion.
     */
    public AbsConverter(final SttConfig config, final String initLanguage,
                        final ResultListener<D> resultListener, final RecordStateListener recordStateListener,
                        final IRecorder recorder, long recordDurationSecondsMax, final boolean isSupportTranslate) {
        SttLog.w(TAG, "AbsConverter - constructor");
        Preconditions.checkNotNull(resultListener);
        Preconditions.checkNotNull(recordStateListener);
        Preconditions.checkNotNull(recorder);

        this.config = config;
        this.languageType = initLanguage;
        this.resultListenerOriginal = resultListener;
        this.resultListenerWrap = new WsSenderResultListenerWrap<>(this.resultListenerOriginal);

        // Chosen once from the recorder passed here: stream recorders get the small executor and
        // all others the large one. Later setFilePath or setInputStream calls do not change it.
        this.executor = (recorder instanceof InputStreamRecorder)
                ? ExecUtil.getInstance().getExecutorSmall()
                : ExecUtil.getInstance().getExecutorLarge();

        // The handler receives every recording callback and drives the sender and VAD tasks.
        // recordDurationSecondsMax caps recording length and can be changed later through the
        // sdk_duration parameter.
        this.recordTask = new RecordTask(recorder, new RecordStateHandler(recordStateListener, isSupportTranslate),
                recordDurationSecondsMax);
    }

    //////////////////////////////////////////////////////////////////////////
    // region public api

    public boolean isVadValueInRange(int value) {
        // Accepts 1 to 999999999 inclusive: 0 and 1000000000 fail, 999999999 passes.
        return value > 0 && value < 1000000000;
    }

    /**
     * 设置语种
     */
    public abstract boolean setLanguage(final @Nullable String language);

    /**
     * 开始识别数据
     */
    public void start() {
        // Supplies a dummy benchmark listener so the sender built later always receives a non-null
        // one.
        start(new DummyWsBenchmarkListener());
    }

    /**
     * 开始识别数据
     */
    public void start(final WsBenchmarkListener benchmarkListener) {
        SttLog.w(TAG, String.format(Locale.getDefault(), "AbsConverter - start (ver=%s)", BuildConfig.SPEECH_LIB_VER));
        // Each early rejection sends onFail and then onComplete straight to the original listener
        // and leaves needOnComplete untouched.
        if (!NetworkUtils.isNetworkAvailable(config.context)) {
            reportError(-20);
            return;
        }

        if (recordTask.isDeviceInUsing()) {
            reportError(-12);
            return;
        }

        // Sources whose reported length exceeds 3840000 are refused with -31 before any recording
        // starts.
        if (recordTask.getRecorder().getFileLength() > 3840000L) { // 最大长度 120 * 16 * 2000
            reportError(-31);
            return;
        }

        // 上次识别未完全结束
        if (needOnComplete) {
            // The flag is cleared and the old collector's result listener is detached before the
            // synthetic onComplete closes the unfinished session.
            needOnComplete = false;
            collectorTask.clearResultListener();
            SttLog.e(TAG, "Last speech recognition is broken!");
            resultListenerOriginal.onComplete();
        }

        // Stored before the task runs because the sender built at the second frame reads this
        // field.
        this.benchmarkListener = benchmarkListener;
        recordTask.start();
        executor.execute(recordTask);
    }

    /**
     * 停止
     */
    public void stop() {
        SttLog.w(TAG, "AbsConverter - stop");
        // Stops the tasks without clearing them; failure, VAD end points and release use
        // stopAndClear instead.
        recordTask.stop();
        collectorTask.stop();
        clientVadCheckerTask.stop();
    }

    /**
     * 释放资源
     */
    public void release() {
        SttLog.w(TAG, "AbsConverter - release");
        stopAndClear();
        collectorTask.clearResultListener();
    }

    /**
     * 设置文件来源
     */
    public boolean setFilePath(final String filePath) {
        if (!ParamChecker.checkNotEmpty(filePath)) {
            return false;
        }

        if (recordTask.isDeviceInUsing()) {
            return false;
        }

        // Refused while a recording is active, so the recorder is only replaced between sessions.
        recordTask.setRecorder(new InputStreamRecorder(new File(filePath)));
        return true;
    }

    /**
     * 设置音频文件流作为通语来源
     */
    public boolean setInputStream(final InputStream inputStream) {
        if (!ParamChecker.checkNotNull(inputStream)) {
            return false;
        }

        if (this.recordTask.isDeviceInUsing()) {
            return false;
        }

        this.recordTask.setRecorder(new InputStreamRecorder(inputStream));
        return true;
    }

    // endregion public api

    //////////////////////////////////////////////////////////////////////////
    // region internal api

    private void reportError(int errorCode) {
        // Goes to the original listener and bypasses the wrap, so no stop, clear or needOnComplete
        // change happens.
        resultListenerOriginal.onFail(new ErrorInfo(errorCode));
        resultListenerOriginal.onComplete();
    }

    private void stopAndClear() {
        // Stops the record, collector and VAD tasks, then clears the collector and VAD checker.
        stop();
        collectorTask.clear();
        clientVadCheckerTask.clear();
    }

    /**
     * Writes straight into urlParams with no known-key check, which lets subclasses set reserved
     * keys such as from, to and flag.
     */
    public final void setParam(@NonNull final String key, @NonNull final String value) {
        urlParams.put(key, value);
    }

    /**
     * Returns true for both hidden keys even when the value is rejected and only logged, so they
     * never land in urlParams. For example, sdk_duration=abc is logged and dropped, and
     * sdk_duration=60 sets a 60-second cap.
     */
    private boolean parseHideParam(final String key, final String value) {
        switch (key) {
            case "sdk_duration":
                try {
                    final long durationMaxSeconds = Long.parseLong(value);
                    recordTask.setRecorderDurationSecondsMax(durationMaxSeconds);
                } catch (NumberFormatException e) {
                    SttLog.e(TAG, "value is not number!");
                }
                return true;
            case "sdk_channel_url":
                if (value.startsWith("wss://") || value.startsWith("ws://")) {
                    sdkChannelUrl = value;
                } else {
                    SttLog.e(TAG, "value is not start with ws!");
                }
                return true;
            default:
                break;

        }
        return false;
    }


    /**
     * 自由参数设置方法.
     */
    public boolean setParamPreserve(final String key, final String value) {
        SttLog.w(TAG, String.format(Locale.getDefault(), "setParamPreserve [key=%s, value=%s]", key, value));
        if (!(ParamChecker.checkNotNull(key) && ParamChecker.checkNotNull(value))) {
            return false;
        }

        final List<String> cKnownParamsList = Arrays.asList(cKnownParams);
        // Reserved keys are refused: setParamPreserve("to", "en") returns false and leaves
        // urlParams unchanged.
        if (cKnownParamsList.contains(key)) {
            SttLog.e(TAG, "key must not as: " + Utils.connectStrings(cKnownParams, ","));
            return false;
        }

        if (parseHideParam(key, value)) {
            return true;
        }

        // Any other key is added or overwritten in the map handed to each new sender.
        urlParams.put(key, value);
        return true;
    }

    /**
     * 设置端点检测Vad的前端
     */
    public void internalSetParamVadClient(int eos, int vadBos) {
        // Replaces only the config; a running checker keeps its old one until resetStatus builds a
        // new checker.
        vadClientConfig = new VadClientConfig(eos, vadBos, new VadClientListener() {
            @Override
            public void onVadBos() {
                SttLog.e(TAG, "端侧 vad bos");
                // A client begin-of-speech or end-of-speech event ends the whole session by
                // stopping and clearing all tasks, then notifies the optional listener held by
                // InternalParam.
                stopAndClear();
                if (InternalParam.getInstance().getVadClientListener() != null) {
                    InternalParam.getInstance().getVadClientListener().onVadBos();
                }
            }

            @Override
            public void onVadEos() {
                SttLog.e(TAG, "端侧 vad eos");
                stopAndClear();
                if (InternalParam.getInstance().getVadClientListener() != null) {
                    InternalParam.getInstance().getVadClientListener().onVadEos();
                }
            }

            @Override
            public void onVadTalking() {
                // Talking events only notify; the session continues.
                SttLog.e(TAG, "端侧 vad talking");
                if (InternalParam.getInstance().getVadClientListener() != null) {
                    InternalParam.getInstance().getVadClientListener().onVadTalking();
                }
            }
        });
    }

    /**
     * 设置端点检测Vad的后端
     */
    public void internalSetParamVadCloud(final int eos, final int bos) {
        // Each call builds a new config whose listener ends the session on a cloud VAD event. A
        // sender reads it only when the sender is built at the second frame of a recording.
        vadCloudConfig = new VadCloudConfig(eos, bos, new VadCloudListener() {
            @Override
            public void onVad() {
                SttLog.e(TAG, "云测 vad");
                stopAndClear();
                if (InternalParam.getInstance().getVadCloudListener() != null) {
                    InternalParam.getInstance().getVadCloudListener().onVad();
                }
            }
        });
    }

    /**
     * 设置静音持续时长
     */
    public boolean setVadEos(int eos) {
        if (!ParamChecker.checkTrue(isVadValueInRange(eos), "value must in range: 1 ~ 999999999")) {
            return false;
        }

        // Keeps the current bos: setVadEos(500) with bos 999999999 yields eos 500 and bos
        // 999999999.
        internalSetParamVadCloud(eos, vadCloudConfig.bos);
        return true;
    }

    /**
     * 最大直接发言时长
     */
    public boolean setVadBos(int bos) {
        if (!ParamChecker.checkTrue(isVadValueInRange(bos), "value must in range: 1 ~ 999999999")) {
            return false;
        }

        // Keeps the current eos and replaces only bos, the same way setVadEos keeps bos.
        internalSetParamVadCloud(vadCloudConfig.eos, bos);
        return true;
    }

    /**
     * The cast holds because tokenProvider is final and created as AccessTokenProvider.
     */
    public void internalSetAccessTokenRefreshListener(final AccessTokenListener accessTokenListener) {
        ((AccessTokenProvider)this.tokenProvider).setListener(accessTokenListener);
    }
    // endregion iternal api

    //////////////////////////////////////////////////////////////////////////
    public class RecordStateHandler extends RecordStateListenerWrap {
        public final boolean isSupportTranslate;
        /**
         * Set once the sender and tasks are launched for the current recording; resetStatus clears
         * it.
         */
        public boolean consumerInit;
        /**
         * Counts frames only until the consumer is initialized.
         */
        public int frameCounter;
        /**
         * Set for any SttRecordException, so onRecordStop does not add -4 on top of the error
         * already handled.
         */
        public boolean isRecordExceptionOccured;

        public RecordStateHandler(RecordStateListener recordListener, boolean supportTranslate) {
            super(recordListener);
            isSupportTranslate = supportTranslate;
        }

        private void initConsumerTask() {
            if (consumerInit) {
                return;
            }

            // The first frame only bumps the counter; the second starts the sender, collector and
            // VAD checker. onRecording still appends both frames to the tasks.
            ++frameCounter;
            // 从第二帧数据起才初始化发送任务
            if (frameCounter < 2) {
                return;
            }

            // Built from the settings current at this moment: language, cloud VAD config, URL
            // params, token provider and channel URL.
            final ISender sender = new WebSocketDataSender(config, languageType, resultListenerWrap, isSupportTranslate, benchmarkListener,
                    vadCloudConfig, urlParams, tokenProvider, sdkChannelUrl);
            collectorTask.setSender(sender);
            // sender.start runs as its own executor task, in parallel with the collector and VAD
            // checker.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    sender.start(); // 启动发送，进行识别
                }
            });

            // region 采集与客户端Vad的任务处理
            executor.execute(collectorTask);
            executor.execute(clientVadCheckerTask);
            // endregion 采集与客户端Vad的任务处理

            consumerInit = true;
        }

        /**
         * Runs on each recording start, before any frame arrives, so the new session begins with
         * fresh tasks and flags.
         */
        private void resetStatus() {
            needOnComplete = true;
            consumerInit = false;
            frameCounter = 0;
            isRecordExceptionOccured = false;
            // An earlier session's failure or time limit must not decide how this one completes.
            hasTimeExceedError = false;
            ((SenderResultListenerWrap<?>) resultListenerWrap).hasFailed = false;

            // The old collector is cleared before it is replaced; the new collector gets no sender
            // until the second frame.
            collectorTask.clear();
            // Built with the current vadClientConfig, so client VAD changes apply from this
            // session on.
            clientVadCheckerTask = new ClientVadCheckerTask(vadClientConfig);
            collectorTask = new DataCollectorTask();
        }

        /**
         * 录音结束回调
         */
        @Override
        public void onRecordStop() {
            super.onRecordStop();
            // If no second frame arrived and no record error was handled, the session fails with
            // -4. A recording of a single frame is one example.
            AbsConverter.this.stop();

            if (!(consumerInit || isRecordExceptionOccured)) {
                resultListenerWrap.onFail(new ErrorInfo(-4));
            }
        }

        /**
         * 录音开始
         */
        @Override
        public void onRecordStart() {
            super.onRecordStart();
            resetStatus();
        }

        /**
         * 接收到录音数据
         */
        @Override
        public void onRecording(final byte[] bytes) {
            super.onRecording(bytes);
            initConsumerTask();
            collectorTask.append(bytes);
            clientVadCheckerTask.append(bytes);
        }

        @Override
        public void onRecordError(final Exception e) {
            // Known record exceptions are mapped to error codes and are not passed on to the
            // caller's onRecordError. TimeExceed only stops the session and leaves onComplete to
            // report -1, while other exceptions reach the wrapped listener unchanged.
            if (e instanceof SttRecordException) {
                isRecordExceptionOccured = true;
                if (e instanceof SttRecordException.TimeExceed) {
                    hasTimeExceedError = true;
                    AbsConverter.this.stop();
                } else if (e instanceof SttRecordException.PermissionNotGranted) {
                    resultListenerWrap.onFail(new ErrorInfo(-10));
                } else if (e instanceof SttRecordException.RecordFailed) {
                    resultListenerWrap.onFail(new ErrorInfo(-11));
                } else if (e instanceof SttRecordException.RecordDeviceAlreadyInUsing) {
                    resultListenerWrap.onFail(new ErrorInfo(-12));
                } else if (e instanceof SttRecordException.FileNotFound) {
                    resultListenerWrap.onFail(new ErrorInfo(-30));
                }
                return;
            }

            super.onRecordError(e);
        }
    }

    public class SenderResultListenerWrap<D extends SttResultData> extends ResultListenerWrap<D> {
        /**
         * Stops a session that has already failed from being failed again with -1 in onComplete;
         * resetStatus clears it.
         */
        public boolean hasFailed;
        public SenderResultListenerWrap(ResultListener<D> resultListener) {
            super(resultListener);
        }

        private void superOnComplete() {
            needOnComplete = false;
            super.onComplete();
        }

        @Override
        public void onFail(final ErrorInfo errorInfo) {
            // Order matters: the tasks stop and clear before the caller sees onFail, and
            // onComplete then follows through superOnComplete.
            hasFailed = true;
            stopAndClear();
            super.onFail(errorInfo);
            superOnComplete();
        }

        @Override
        public void onComplete() {
            // After TimeExceed with no earlier failure, onComplete becomes onFail(-1), which
            // completes the session itself; otherwise the completion passes straight through.
            if (!hasFailed) {
                if (hasTimeExceedError) {
                    onFail(new ErrorInfo(-1));
                    return;
                }
            }
            superOnComplete();
        }
    }

    public class WsSenderResultListenerWrap<D extends SttResultData> extends SenderResultListenerWrap<D> {
        public WsSenderResultListenerWrap(ResultListener<D> resultListenerOriginal) {
            super(resultListenerOriginal);
        }

        @Override
        public void onFail(ErrorInfo errorInfo) {
            // An error code of 0 must never reach this method.
            Preconditions.assertTrue(errorInfo.code != 0);
            ErrorInfo newErrorInfo = null;
            switch (errorInfo.code) {
                // Socket error 10 is split by its message: connection or host resolution problems
                // become -21 and anything else becomes -2. Other codes pass through unchanged.
                case 10:
                    if (errorInfo.getDetail().message.contains("failed to connect to")
                        || errorInfo.getDetail().message.contains("Host is unresolved")) {
                        newErrorInfo = new ErrorInfo(-21, errorInfo.getDetail());
                    } else {
                        newErrorInfo = new ErrorInfo(-2, errorInfo.getDetail());
                    }
                    break;
                default:
                    break;
            }

            if (newErrorInfo != null) {
                super.onFail(newErrorInfo);
            } else {
                super.onFail(errorInfo);
            }
        }
    }
}
