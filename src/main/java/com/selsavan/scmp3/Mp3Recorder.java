/*
 * Records mono 16-bit microphone audio at 44100 Hz and writes it to a file as MP3, through an
 * encoder built at 32 kbps. startRecord creates the AudioRecord, starts capture and launches an
 * EncodeThread. That thread reads, encodes and writes until stopRecord releases the recorder under
 * the lock, then flushes the encoder, closes the file and closes the encoder. The recorder, the
 * encoder and both buffers are shared between the caller's thread and the encoding thread. Errors
 * are passed to an optional static poster instead of being thrown.
 */
package com.selsavan.scmp3;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Mp3Recorder {
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 32;
    /**
     * Volume is reported on every fifth read that returns samples, counted by volumeCount.
     */
    private static final int VOLUME_COUNT_MAX = 5;
    /**
     * Static, so one poster serves every recorder instance; while it is null, exceptions are
     * dropped.
     */
    private static ExceptionPoster mExceptionPoster = null;
    private Mp3Encoder mp3Encoder;
    private RecordVolumeCallBack mRecordVolumeCallBack;
    private AudioRecord recorder;
    private int minBufferSize = 0;
    private short[] buffer;
    private byte[] mp3Buffer;
    /**
     * Monitor around recorder, so that stopRecord's release and null-out cannot interleave with
     * the state check in isRecording.
     */
    private final byte[] lock = new byte[0];
    private int volumeCount = 0;

    public Mp3Recorder() {
        mp3Encoder = new LameBuilder()
                .setInSampleRate(SAMPLE_RATE)
                .setOutChannels(1)
                .setOutBitrate(BIT_RATE)
                .setOutSampleRate(SAMPLE_RATE)
                .build();
    }

    /**
     * Returns false when recording cannot start or the file cannot be opened. A start failure also
     * closes the encoder; each start builds a new one when the last was closed.
     */
    public boolean startRecord(File file) {
        // The encoder is null after a finished recording or a failed start closed it, so a fresh
        // one is built with the constructor's settings.
        if (mp3Encoder == null) {
            mp3Encoder = new LameBuilder()
                    .setInSampleRate(SAMPLE_RATE)
                    .setOutChannels(1)
                    .setOutBitrate(BIT_RATE)
                    .setOutSampleRate(SAMPLE_RATE)
                    .build();
        }
        initRecorder();
        if (recorder == null) {
            return false;
        }
        try {
            // Throws IllegalStateException when the AudioRecord did not initialize.
            recorder.startRecording();
        } catch (IllegalStateException e) {
            postException(e);
            release();
            return false;
        }
        return startRecThread(file);
    }

    // 初始化录音器
    private void initRecorder() {
        // The platform gives this size in bytes. The recorder gets twice that as its internal
        // buffer, and doRecord reuses the same value as the number of samples to read per call.
        minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize * 2);
        // Reset so that the first read of each recording reports a volume.
        volumeCount = 0;
        // Holds 88200 samples, which is two seconds of mono audio at 44100 Hz.
        buffer = new short[SAMPLE_RATE * 2];
        int bytesPerFrame = 2;
        int frameSize = buffer.length * bytesPerFrame;
        // frameSize is 88200 × 2 = 176400 bytes, so the MP3 buffer is 7200 + 220500 = 227700
        // bytes; it is reused for each encode and for the final flush.
        mp3Buffer = new byte[(int) (7200 + (frameSize * 1.25))];
    }

    public int getRecordingStatus() {
        return recorder == null ? AudioRecord.RECORDSTATE_STOPPED : recorder.getRecordingState();
    }

    /**
     * Releasing and nulling recorder is what ends the encoding loop. The thread then finishes the
     * file on its own, so this can return before the file is complete.
     */
    public void stopRecord() {
        synchronized (lock) {
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
        }
    }

    /**
     * Closes the encoder and clears it, so the next startRecord builds a new one; a second call
     * does nothing.
     */
    private void release() {
        if (mp3Encoder != null) {
            mp3Encoder.close();
            mp3Encoder = null;
        }
    }

    private boolean startRecThread(File file) {
        EncodeThread encodeThread = new EncodeThread();
        try {
            // The stream is opened before the thread starts, so a bad path makes startRecord
            // return false right away instead of failing inside the thread.
            encodeThread.fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            encodeThread.fos = null;
            // No thread will end this recording, so the microphone is let go here.
            stopRecord();
            return false;
        }
        encodeThread.start();
        return true;
    }

    public void setRecordVolumeCallBack(RecordVolumeCallBack recordVolumeCallBack) {
        mRecordVolumeCallBack = recordVolumeCallBack;
    }

    /**
     * Read under the lock, so a concurrent stopRecord is seen either fully or not at all.
     */
    private boolean isRecording() {
        synchronized (lock) {
            return recorder != null && recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        }
    }

    /**
     * Takes the mean of the squared samples over readSize and returns 10·log10 of it, so a mean
     * square of 1 is 0. An all-zero read gives negative infinity. Each product fits in an int,
     * since 32768² is 2^30.
     */
    private double getVolume(short[] buffer, int readSize) {
        long sumOfSquares = 0;
        for (int i = 0; i < readSize; i++) {
            sumOfSquares += buffer[i] * buffer[i];
        }
        double mean = sumOfSquares / (double) readSize;
        return 10 * Math.log10(mean);
    }

    public static void setExceptionPoster(ExceptionPoster exceptionPoster) {
        mExceptionPoster = exceptionPoster;
    }

    /**
     * Does nothing when the exception is null or no poster is set.
     */
    public static void postException(Throwable exception) {
        if (mExceptionPoster == null || exception == null) {
            return;
        }
        mExceptionPoster.onException(exception);
    }

    @FunctionalInterface
    public interface ExceptionPoster {
        void onException(Throwable exception);
    }

    @FunctionalInterface
    interface RecordVolumeCallBack {
        void onVolumeChange(double volume);
    }

    /**
     * Runs the loop for one recording; it owns fos and closes the shared encoder when done.
     */
    private class EncodeThread extends Thread {
        FileOutputStream fos = null;

        @Override
        public void run() {
            // Ends once stopRecord has released the recorder, or once capture leaves the RECORDING
            // state.
            while (isRecording()) {
                doRecord();
            }
            // Drains the encoder's remaining output after the last read, so the file ends with the
            // complete audio.
            int flushResult = mp3Encoder.flush(mp3Buffer);
            if (flushResult > 0) {
                writeFile(mp3Buffer, flushResult);
            }
            release();
        }

        private void release() {
            closeFile();
            // Qualified because this inner release() shadows the outer one; without the qualifier
            // it would call itself.
            Mp3Recorder.this.release();
        }

        private void doRecord() {
            int readSize;
            try {
                // stopRecord can null recorder between the isRecording check and this read. The
                // resulting NullPointerException is posted, and the loop re-checks and exits.
                readSize = recorder.read(buffer, 0, minBufferSize);
            } catch (NullPointerException e) {
                postException(e);
                return;
            }
            if (readSize > 0) {
                // With the post-increment, counts 0, 5, 10 and so on trigger, so the first read
                // and every fifth one after it report volume. The callback runs on this thread.
                if (volumeCount++ % VOLUME_COUNT_MAX == 0) {
                    double volume = getVolume(buffer, readSize);
                    if (mRecordVolumeCallBack != null) {
                        mRecordVolumeCallBack.onVolumeChange(volume);
                    }
                }
                // The same sample array is passed for both sample arguments, with readSize
                // samples. Output goes to mp3Buffer, and only a positive size is written.
                int encodedSize = mp3Encoder.encode(buffer, buffer, readSize, mp3Buffer);
                if (encodedSize > 0) {
                    writeFile(mp3Buffer, encodedSize);
                }
            }
        }

        /**
         * A write failure is posted and skipped, so encoding continues and later chunks are still
         * written.
         */
        private void writeFile(byte[] buffer, int writeSize) {
            if (writeSize > 0 && fos != null) {
                try {
                    fos.write(buffer, 0, writeSize);
                } catch (IOException e) {
                    postException(e);
                }
            }
        }

        /**
         * Flushes before closing, and nulls fos so that a repeat call does nothing.
         */
        private void closeFile() {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    postException(e);
                }
                fos = null;
            }
        }
    }
}
