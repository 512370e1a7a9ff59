/*
 * Feeds audio from a file or any InputStream to the recording loop through a BufferedInputStream
 * marked at its start. start rewinds to that mark so the same source can be read again, and read
 * can sleep to pace delivery. stop closes the stream, after which it cannot be read again.
 */
package com.huawei.aurora.ai.audio.stt.recorder;

import com.huawei.aurora.ai.audio.stt.util.InternalParam;
import com.huawei.aurora.ai.audio.stt.util.Preconditions;
import com.huawei.aurora.ai.audio.stt.util.SttLog;
import com.huawei.aurora.ai.audio.stt.util.SttRecordException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 输入流录音器，输入流来源包括：
 * 1、File
 * 2、InputStream
 */
public class InputStreamRecorder implements IRecorder {

    public static final String TAG = InputStreamRecorder.class.getSimpleName();

    public BufferedInputStream bis;
    /**
     * Reset works only while fewer than this many bytes have been read since the mark; past that,
     * reset in start throws an exception that is only logged, and the position stays where it was.
     */
    public static final int MARK_LIMIT_SIZE = 50 * 1024 * 1024;  // 50 Mb
    public static final long RECORD_ONE_FRAME_MS = 15L;
    public long fileLength = 0L;

    public InputStreamRecorder(File file) {
        try {
            BufferedInputStream is = new BufferedInputStream(new FileInputStream(file));
            // Only the File constructor records a length; for a passed-in stream it stays 0, which
            // differs from the microphone's marker value.
            fileLength = file.length();
            initInputStream(is);
        } catch (FileNotFoundException e) {
            SttLog.exception(TAG, e);
        }
    }

    public InputStreamRecorder(InputStream is) {
        initInputStream(is);
    }

    @Override
    public long getFileLength() {
        return fileLength;
    }

    public void initInputStream(InputStream is) {
        SttLog.v(TAG, "constructor begin");

        Preconditions.checkNotNull(is);

        bis = new BufferedInputStream(is);
        Preconditions.assertTrue(bis.markSupported());

        bis.mark(MARK_LIMIT_SIZE);

        SttLog.v(TAG, "constructor end");
    }

    @Override
    public int read(byte[] bytes, int offset, int length) {
        SttLog.v(TAG, "read");

        int readLength = 0;
        try {
            // When the flag is on, each read waits 15 ms first, so frames arrive at most about
            // once every 15 ms instead of as fast as the stream allows.
            if (InternalParam.getInstance().getStreamRecorderSleepOnRead()) {
                Thread.sleep(RECORD_ONE_FRAME_MS);
            }
            readLength = bis.read(bytes, offset, length);
        } catch (InterruptedException | IOException e) {
            // An interruption or I/O error returns 0, which RecordTask treats as the end of data.
            SttLog.exception(TAG, e);
        }

        return readLength;
    }

    @Override
    public void start() throws SttRecordException {
        if (bis == null)
            throw new SttRecordException.FileNotFound();

        SttLog.v(TAG, "start");

        try {
            // 重头开始读取，上次读取完毕，需要重置一下
            bis.reset();
        } catch (IOException e) {
            SttLog.exception(TAG, e);
        }
    }

    @Override
    public void stop() throws IOException {
        SttLog.v(TAG, "stop");
        bis.close();
    }
}
