/*
 * Splits incoming audio bytes into fixed-size frames, then, in its run loop, passes each queued
 * frame to a static native voice-activity detector and turns the returned event codes into
 * listener callbacks. The detector is static, so constructing any enabled task resets and
 * reinitialises it for every instance.
 */
package com.huawei.aurora.ai.audio.stt.vad;

import com.huawei.aurora.ai.audio.stt.util.AbsConsumerTask;
import com.huawei.aurora.ai.audio.stt.util.SttLog;

import java.util.Arrays;

@SuppressWarnings("AccessStaticViaInstance")
public class ClientVadCheckerTask
        extends AbsConsumerTask<ClientVadCheckerTask.VadFrame>
{

    public static final int VAD_FRAME_SIZE = 640;

    public static final String TAG = ClientVadCheckerTask.class.getSimpleName();

    public final VadClientConfig config;

    public static final VadJNI vadJNI = new VadJNI();

    public ClientVadCheckerTask( final VadClientConfig config )
    {
        this.config = config;

        // The detector is set up only when the config is enabled, and run returns at once
        // otherwise, so a disabled task never calls checkVad. Note that init takes bos before eos.
        if ( config.isEnable() ) {
            vadJNI.reset();
            vadJNI.init( config.bos, config.eos, 400 );
        }

    }

    private int jniCheckVad( byte[] data )
    {
        return vadJNI.checkVad( data );
    }

    @Override
    public void run()
    {
        if ( !config.isEnable() ) {
            SttLog.w( TAG, "disabled" );
            return;
        }

        isRunning = true;

        // Keeps draining after isRunning is cleared, so frames queued before the stop are still
        // checked; a null poll just loops again.
        while ( isRunning || !this.queue.isEmpty() ) {
            VadFrame frame = this.queue.poll();
            if ( frame != null ) {
                int evt = jniCheckVad( frame.bytes );
                // Codes 1, 2 and 4 reach the listener; 0, 5 and any other code are dropped.
                switch ( evt ) {
                    case 0:

                        break;
                    case 1:
                        config.listener.onVadBos();
                        break;
                    case 2:
                        config.listener.onVadEos();
                        break;
                    case 5:

                        break;
                    case 4:
                        config.listener.onVadTalking();
                        break;
                }
            }
        }
        SttLog.w( TAG, "terminate" );
    }

    @Override
    public VadFrame[] makeDatas( byte[] data )
    {
        // one frame per started block of VAD_FRAME_SIZE bytes
        VadFrame[] dataArray = new VadFrame[( data.length + VAD_FRAME_SIZE - 1 ) / VAD_FRAME_SIZE];
        int start = 0;
        int idx = 0;
        // Each step copies at most VAD_FRAME_SIZE bytes, so 1500 bytes give frames of 640, 640 and
        // 220; empty input returns an empty array.
        while ( start < data.length ) {
            int subdata_len = data.length - start < VAD_FRAME_SIZE ? data.length - start : VAD_FRAME_SIZE;
            VadFrame pkg = new VadFrame();
            pkg.bytes = Arrays.copyOfRange( data, start, start + subdata_len );
            dataArray[idx] = pkg;
            start += VAD_FRAME_SIZE;
            idx++;
        }
        return dataArray;
    }

    public static class VadFrame
    {
        public byte[] bytes;

        public VadFrame() {}
    }
}
