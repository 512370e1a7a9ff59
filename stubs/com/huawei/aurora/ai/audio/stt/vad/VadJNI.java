// Stand-in for the speech library's native voice activity detector (VadJNI): measures frame loudness, finds no speech endpoints.
package com.huawei.aurora.ai.audio.stt.vad;

/**
 * Only the members the library calls. calcAmpValue is the RMS amplitude of 16-bit little-endian
 * PCM; checkVad reports talking (4) for a frame whose amplitude reaches the threshold given to
 * init, else no event (0), never the start or end of speech (1, 2).
 */
public class VadJNI {
    private static int threshold;

    public static void reset() {
    }

    public static void init(int bos, int eos, int threshold) {
        VadJNI.threshold = threshold;
    }

    public static int checkVad(byte[] frame) {
        return calcAmpValue(frame, frame.length) >= threshold ? 4 : 0;
    }

    /**
     * RMS amplitude (0 ~ 32767) of the first len bytes, read as little-endian signed 16-bit samples.
     */
    public static int calcAmpValue(byte[] pcm, int len) {
        int samples = Math.min(len, pcm.length) / 2;
        if (samples <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            int s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        return (int) Math.sqrt(sum / samples);
    }
}
