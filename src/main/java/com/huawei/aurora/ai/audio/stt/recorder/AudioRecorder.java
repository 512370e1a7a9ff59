/*
 * Captures 16 kHz mono 16-bit PCM from the microphone through AudioRecord for the recording loop.
 * start checks the RECORD_AUDIO permission, creates a new AudioRecord and verifies its state
 * before and after startRecording. read passes straight through, and stop releases the recorder
 * and drops it, so each session needs a new start.
 */
package com.huawei.aurora.ai.audio.stt.recorder;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.huawei.aurora.ai.audio.stt.util.SttLog;
import com.huawei.aurora.ai.audio.stt.util.SttRecordException;

/**
 * 麦克风录音器，每帧 1280 字节 PCM（16KHz 40ms）
 */
@SuppressWarnings("MissingPermission")
public class AudioRecorder implements IRecorder {

    public static final String TAG = AudioRecorder.class.getSimpleName();
    public AudioRecord recorder;
    public final Context context;

    // AudioRecord 缓冲区大小 1280 = 2(bytes of short)*16000/(1000/40)， 即 16KHz 40ms
    public static final int PCM_FRAME_BUFFER_SIZE = 1280;

    public AudioRecorder(Context context) {
        this.context = context;
    }

    @TargetApi(23)
    private boolean hasPermissionGranted(Context context) {
        // Below API 23 no runtime permission check is made and true is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public int read(byte[] buffer, int offsetInBytes, int sizeInBytes) {
        return recorder.read(buffer, offsetInBytes, sizeInBytes);
    }

    /**
     * 开始录音
     *
     * @throws SttRecordException 启动录音时异常
     */
    @Override
    public void start() throws SttRecordException {
        if (!hasPermissionGranted(context))
            throw new SttRecordException.PermissionNotGranted();

        SttLog.v(TAG, "start 000");
        // The buffer size equals one 1280-byte frame, the same size RecordTask reads per call.
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                16000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                PCM_FRAME_BUFFER_SIZE);

        SttLog.v(TAG, "start 111");
        // A new AudioRecord is expected to report STOPPED; any other state is treated as the
        // device being busy, and the instance is released before throwing.
        if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
            SttLog.v(TAG, "start 222, throw SttRecordException.RecordDeviceAlreadyInUsing");
            recorder.release();
            throw new SttRecordException.RecordDeviceAlreadyInUsing();
        }

        recorder.startRecording();
        // Success is read from the state after startRecording; if it is not RECORDING, the
        // recorder is stopped and released before the device is reported as in use.
        if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            SttLog.v(TAG, "start 333, will throw");
            recorder.stop();
            recorder.release();
            SttLog.v(TAG, "start 444, throw SttRecordException.RecordDeviceAlreadyInUsing");
            throw new SttRecordException.RecordDeviceAlreadyInUsing();
        }
    }

    /**
     * 停止录音
     */
    @Override
    public void stop() {
        SttLog.v(TAG, "stop 000");
        recorder.stop();
        SttLog.v(TAG, "stop 111");
        recorder.release();
        SttLog.v(TAG, "stop 222");
        recorder = null;
    }

    @Override
    public long getFileLength() {
        // Constant marker that RecordTask tests to recognise a microphone source and apply its
        // time limit.
        return -10L;
    }
}
