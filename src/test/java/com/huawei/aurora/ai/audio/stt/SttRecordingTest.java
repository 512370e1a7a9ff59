/*
 * Runs the speech library's recording and sending tasks on the test thread or on one plain thread,
 * without a real microphone or network. The recorder helper returns the given byte arrays one per
 * read and then -1, or throws from start. The first test checks that a short last read is
 * delivered at its own length. The second checks that a failed start releases the device. The
 * third starts the collector's loop before any sender exists, then sets a sender that records
 * frame indexes and the end.
 */
package com.huawei.aurora.ai.audio.stt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.huawei.aurora.ai.audio.stt.recorder.IRecorder;
import com.huawei.aurora.ai.audio.stt.recorder.RecordTask;
import com.huawei.aurora.ai.audio.stt.transfer.Data;
import com.huawei.aurora.ai.audio.stt.transfer.DataCollectorTask;
import com.huawei.aurora.ai.audio.stt.transfer.ISender;
import com.huawei.aurora.ai.audio.stt.util.DummyRecordStateListener;
import com.huawei.aurora.ai.audio.stt.util.SttRecordException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The speech library's recording and sending tasks on their own: a recorder that plays given
 * reads, and a sender that keeps what it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class SttRecordingTest {

    @Test
    public void aShortLastReadReachesTheListenerWithoutTheFrameBefore() {
        // The first read fills a whole 1280-byte frame with 1s, so any of it left in the next
        // delivery would show up as 1s after the four 2s.
        byte[] frame = new byte[1280];
        Arrays.fill(frame, (byte) 1);
        List<byte[]> heard = new ArrayList<>();
        RecordTask task = new RecordTask(recorder(null, frame, new byte[] {2, 2, 2, 2}), new DummyRecordStateListener() {
            @Override
            public void onRecording(byte[] audioData) {
                // The list keeps its own copy, so a buffer the task reuses cannot change what was
                // already recorded.
                heard.add(audioData.clone());
            }
        }, 0);
        task.start();
        // run is called directly on this thread, so every delivery has happened by the time it
        // returns.
        task.run();
        // Index 1 is the second read, which must arrive as exactly four bytes.
        assertArrayEquals(new byte[] {2, 2, 2, 2}, heard.get(1));
    }

    @Test
    public void aRecorderThatFailsToStartLeavesTheDeviceFree() {
        // The recorder throws RecordFailed from start, so the task never gets to read.
        RecordTask task = new RecordTask(recorder(new SttRecordException.RecordFailed()), new DummyRecordStateListener(), 0);
        task.start();
        task.run();
        assertFalse(task.isDeviceInUsing());
    }

    @Test
    public void theCollectorWaitsForASenderThatComesLater() throws InterruptedException {
        DataCollectorTask collector = new DataCollectorTask();
        Thread thread = new Thread(collector);
        thread.start();
        // The pause lets the collector's loop run with no sender yet, which is the case under
        // test.
        Thread.sleep(200);
        List<String> sent = new ArrayList<>();
        collector.setSender(new ISender<Data>() {
            @Override
            public void start() {
            }

            @Override
            public boolean isReady() {
                // Always ready, so readiness never holds a frame back.
                return true;
            }

            @Override
            public void send(Data data) {
                sent.add("frame " + data.index);
            }

            @Override
            public void sendEnd() {
                sent.add("end");
            }

            @Override
            public void clearResultListener() {
            }
        });
        // One frame and then stop; join's 5 s limit keeps a stuck collector from hanging the test.
        collector.append(new byte[1280]);
        collector.stop();
        thread.join(5000);
        assertEquals(Arrays.asList("frame 0", "end"), sent);
    }

    /** Plays the reads in turn, then ends; start throws startFailure unless it is null. */
    private static IRecorder recorder(SttRecordException startFailure, byte[]... reads) {
        return new IRecorder() {
            // Index of the next read to hand out.
            private int next;

            @Override
            public int read(byte[] buffer, int offsetInBytes, int sizeInBytes) {
                // -1 after the last array tells the task the input has ended.
                if (next == reads.length) {
                    return -1;
                }
                byte[] read = reads[next++];
                System.arraycopy(read, 0, buffer, offsetInBytes, read.length);
                // Returns the array's own length, so a short read reports fewer bytes than the
                // buffer holds.
                return read.length;
            }

            @Override
            public void start() throws SttRecordException {
                if (startFailure != null) {
                    throw startFailure;
                }
            }

            @Override
            public void stop() {
            }

            @Override
            public long getFileLength() {
                return 0L;
            }
        };
    }
}
