/*
 * Runs the recording loop on a worker thread. It starts an IRecorder, reads fixed-size PCM frames
 * until it is stopped or the source ends, and forwards frames, amplitude levels and errors to a
 * RecordStateListener. start must be called before the task runs, since it sets isRunning. The two
 * device flags cover the span from start() to recorder shutdown.
 */
package com.huawei.aurora.ai.audio.stt.recorder;

import com.huawei.aurora.ai.audio.stt.RecordStateListener;
import com.huawei.aurora.ai.audio.stt.util.SttLog;
import com.huawei.aurora.ai.audio.stt.util.SttRecordException;
import com.huawei.aurora.ai.audio.stt.vad.ClientVadCheckerTask;

import java.util.Arrays;
import java.util.Locale;

public class RecordTask implements Runnable {

    /**
     * Built at construction, so the thread id is that of the constructing thread, not the thread
     * running the loop.
     */
    public final String TAG = String.format(Locale.getDefault(),
            "RecordTask-%s-tid@%s", this.hashCode(), Thread.currentThread().getId());
    public final RecordStateListener recordStateListener;
    public long recorderDurationSecondsMax;
    public long startTimeMs;
    public boolean deviceWillUsing;
    public boolean deviceInUsing;

    public volatile boolean isRunning;

    public IRecorder recorder;

    public RecordTask(IRecorder recorder,
                      RecordStateListener recordStateListener,
                      long recorderDurationSecondsMax) {

        this.recorder = recorder;
        this.recordStateListener = recordStateListener;
        this.recorderDurationSecondsMax = recorderDurationSecondsMax;
    }

    private boolean isRecordTimeExceedLimit() {
        // Example: a limit of 60 on a microphone source is exceeded once more than 60000 ms have
        // passed since run began. A limit of 0 or less disables it, and non-microphone sources are
        // not timed. Exceeding it does not end the loop; onRecordError is reported on each later
        // frame until stop() clears isRunning.
        return recorderIsAudioDevice() && recorderDurationSecondsMax > 0 &&
                System.currentTimeMillis() - startTimeMs > recorderDurationSecondsMax * 1000;
    }

    // 麦克风录音器的文件长度固定为 -10
    private boolean recorderIsAudioDevice() {
        return recorder.getFileLength() == -10L;
    }

    public IRecorder getRecorder() {
        return recorder;
    }

    public boolean isDeviceInUsing() {
        return deviceInUsing || deviceWillUsing;
    }

    // 停止录音，忽略异常
    private void stopRecordSilently() {
        try {
            recorder.stop();
        } catch (Exception e) {
            SttLog.exception(TAG, e);
        }
    }

    /**
     * 在子线程中执行录音
     */
    @Override
    public void run() {
        SttLog.v(TAG, "run");

        startTimeMs = System.currentTimeMillis();

        byte[] pcmBuffer = new byte[AudioRecorder.PCM_FRAME_BUFFER_SIZE];

        try {
            recorder.start();
            // The flags change only after the recorder started, so the finally block stops only a
            // recorder that actually began.
            deviceWillUsing = false;
            deviceInUsing = true;
            recordStateListener.onRecordStart();
            int i = 0;

            // 不停地录音
            while (isRunning) {
                // 读数据
                int readSize = recorder.read(pcmBuffer, 0, pcmBuffer.length);
                // A full read passes the shared buffer itself to onRecording, and the next read
                // overwrites it, so listeners must copy any data they keep. A short read of, e.g.,
                // 640 bytes passes a 640-byte copy.
                if (readSize <= 0) {
                    // read 长度为 0，如果不退出会死循环
                    SttLog.e(TAG, "read end.");
                    break;
                }

                // 发出录音中事件，通知上层使用录音数据（只含本次读到的字节）
                recordStateListener.onRecording(readSize < pcmBuffer.length ? Arrays.copyOf(pcmBuffer, readSize) : pcmBuffer);

                // 振幅值更新
                updateAmp(pcmBuffer, readSize, i++);

                // 录音超时
                if (isRecordTimeExceedLimit()) {
                    // 录音超过时长上限，通知异常
                    recordStateListener.onRecordError(new SttRecordException.TimeExceed());
                }

                Thread.yield();
            }
        } catch (Exception e) {
            // 启动录音时异常（SttRecordException.PermissionNotGranted、SttRecordException.RecordDeviceAlreadyInUsing）、读取时异常
            deviceWillUsing = false;
            SttLog.exception(TAG, e);
            recordStateListener.onRecordError(e);
        } finally {
            if (deviceInUsing) {
                // 如果成功开始
                stopRecordSilently();
            }

            // 是否启动成功，都需要触发 stop，对 IRecorder 来说要独立保证
            recordStateListener.onRecordStop();
            deviceInUsing = false;
            SttLog.e(TAG, "terminate");
        }
    }

    /**
     * 计算振幅值
     *
     * @param pcm2Bytes PCM 数据
     * @param realSize  PCM 数据长度
     * @param iFrame    帧序号
     */
    private void updateAmp(byte[] pcm2Bytes, int realSize, int iFrame) {
        // 频率太高，每8帧上报一次振幅值
        int amplitude = ClientVadCheckerTask.vadJNI.calcAmpValue(pcm2Bytes, realSize);

        // Amplitude is computed for every frame but reported only for frames 0, 8, 16 and so on;
        // with 40 ms microphone frames that is once every 320 ms.
        if (iFrame % 8 == 0) {
            // 通过 recordStateListener 上传当前振幅值，给UI界面展示
            recordStateListener.onAmplitudeUpdate(amplitude);
        }
    }

    /**
     * Returns false while a started recorder is in use; otherwise the new recorder is used by the
     * next run.
     */
    public boolean setRecorder(IRecorder recorder) {
        // 设备使用中时不能更换录音器
        if (deviceInUsing)
            return false;

        this.recorder = recorder;
        return true;
    }

    public void setRecorderDurationSecondsMax(long recorderDurationSecondsMax) {
        this.recorderDurationSecondsMax = recorderDurationSecondsMax;
    }

    /**
     * Only sets the flags; the caller still has to run the task on a thread, and isDeviceInUsing
     * reports true from here on.
     */
    public void start() {
        isRunning = true;
        deviceWillUsing = true;
    }

    public void stop() {
        isRunning = false;
    }
}
