package com.huawei.aurora.ai.audio.stt.recorder;

import com.huawei.aurora.ai.audio.stt.util.SttRecordException;

import java.io.IOException;

/**
 * 音频来源: 16 kHz, 16-bit, mono PCM.
 */
public interface IRecorder {
    /**
     * @return bytes read; 0 or less ends the recording
     */
    int read(byte[] buffer, int offsetInBytes, int sizeInBytes);

    void start() throws SttRecordException;

    void stop() throws IOException;

    /**
     * @return the source length in bytes, or -10 for the microphone
     */
    long getFileLength();
}
