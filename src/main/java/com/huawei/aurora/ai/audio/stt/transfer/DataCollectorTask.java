/*
 * Consumer side of the recording pipeline. append() turns each recorded chunk into one
 * zero-padded, numbered packet on the inherited queue, and run() drains that queue into an ISender
 * on its own thread. run() first waits for a ready sender, checking every 40 ms. It then forwards
 * packets in queue order until the task is stopped with the queue drained, a one-second poll
 * returns nothing, or the sender stops being ready. Last it calls sendEnd(). setSender() has to be
 * called for that wait to end while the task is running.
 */
package com.huawei.aurora.ai.audio.stt.transfer;

import com.huawei.aurora.ai.audio.stt.recorder.AudioRecorder;
import com.huawei.aurora.ai.audio.stt.util.AbsConsumerTask;
import com.huawei.aurora.ai.audio.stt.util.SttLog;
import com.huawei.aurora.ai.audio.stt.util.Utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 作为消费者, 接受录音数据, 发送给云端.
 */
public class DataCollectorTask extends AbsConsumerTask<Data> {
    public static final String TAG = DataCollectorTask.class.getSimpleName() + "-" + Thread.currentThread().getId();

    public ISender<Data> sender;

    //数据包的编号
    public int index;

    //本次访问的标识
    public final String identify = String.valueOf(System.currentTimeMillis());

    public DataCollectorTask() {
    }

    private boolean senderNotReady() {
        return sender == null || !sender.isReady();
    }

    public void clearResultListener() {
        if (null != sender) {
            sender.clearResultListener();
        }
    }

    @Override
    public void run() {
        SttLog.v(TAG, "run");

        isRunning = true;

        //先等待片刻, 再检查sender是否就绪
        Utils.threadSleep(40L);

        // The wait also ends once stop() has been called and the queue is empty.
        while ((isRunning || !queue.isEmpty()) && senderNotReady()) {
            Utils.threadSleep(40L);
        }

        //持续发送, 直到队列空且终止!
        while (sender.isReady() && (isRunning || !queue.isEmpty())) {
            Data data = null;
            try {
                // Blocks for at most one second. The cast holds because AbsConsumerTask creates
                // the queue as a LinkedBlockingQueue. An interrupt is logged and leaves data null,
                // which ends the loop.
                data = ((BlockingQueue<Data>) queue).poll(1L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                SttLog.exception(TAG, e);
            }

            // Null means no packet arrived within a second. So a gap of a second or more between
            // append() calls ends sending even while isRunning is still true.
            if (data == null) {
                SttLog.e(TAG, "queue is empty, break!");
                break;
            }

            sender.send(data);
        }

        sender.sendEnd();
        SttLog.e(TAG, "terminate");
    }

    public void setSender(ISender<Data> sender) {
        this.sender = sender;
    }

    @Override
    public Data[] makeDatas(byte[] audioByte) {
        //补齐为一个包的大小(1280字节)
        byte[] out = new byte[AudioRecorder.PCM_FRAME_BUFFER_SIZE];
        // audioByte must not be longer than the frame buffer, or arraycopy throws. Shorter chunks
        // are zero-filled to full size. Indexes start at 0 and rise by one per chunk, so the third
        // chunk gets 2. Every packet carries this task's identify value.
        System.arraycopy(audioByte, 0, out, 0, audioByte.length);
        return new Data[]{new Data(index++, identify, out)};
    }
}
