/*
 * Holds one audio packet in final fields: its sequence number, the identifier of the session it
 * belongs to, and its bytes, which are kept as the array given.
 */
package com.huawei.aurora.ai.audio.stt.transfer;

import com.huawei.aurora.ai.audio.stt.util.SttLog;
import com.huawei.aurora.ai.audio.stt.util.Utils;

import java.io.IOException;
import java.io.InputStream;

public class Data {
    public static final String TAG = Data.class.getSimpleName();

    public Data(int index, String id, byte[] datas) {
        this.index = index;
        this.identify = id;
        this.datas = datas;
    }

    /**
     * Reads the stream to its end, and Utils closes the stream. On IOException the one-byte {0}
     * array is kept. The packet gets index 0 and a null identifier.
     */
    public static Data from(InputStream is) {
        byte[] bytes = {0};
        try {
            bytes = Utils.getStreamBytes(is);
        } catch (IOException e) {
            SttLog.exception(TAG, e);
        }
        return new Data(0, null, bytes);
    }

    public final String identify;
    public final int index;
    public final byte[] datas;
}
