package com.huawei.aurora.ai.audio.stt.vad;

/**
 * Endpoint detector for 16 kHz 16-bit mono PCM, in Java (no native library). One detector is
 * shared by the process, hence the static state.
 * <p>
 * A frame counts as voiced when its RMS amplitude reaches the threshold given to init. checkVad
 * gives 1 when no speech came within bos ms, 2 when speech was followed by eos ms of silence,
 * 4 when speech starts or resumes, 5 for silence after speech, and 0 otherwise. Bos and eos fire
 * once per init; values outside 1 ~ 999999998 switch them off.
 */
public class VadJNI {
    public static final int BYTES_PER_MS = 32; // 16000 samples/s * 2 bytes / 1000

    public static int bosMs;
    public static int eosMs;
    public static int threshold = 400;

    public static long elapsedMs;
    public static long silenceMs;
    public static boolean speechStarted;
    public static boolean talking;
    public static boolean fired;

    public static synchronized void reset() {
        elapsedMs = 0;
        silenceMs = 0;
        speechStarted = false;
        talking = false;
        fired = false;
    }

    /**
     * @param bos       max silence before speech, ms
     * @param eos       max silence after speech, ms
     * @param threshold RMS amplitude from which a frame is voiced
     */
    public static synchronized void init(int bos, int eos, int threshold) {
        reset();
        VadJNI.bosMs = bos;
        VadJNI.eosMs = eos;
        VadJNI.threshold = threshold;
    }

    public static synchronized int checkVad(byte[] frame) {
        int len = frame.length - (frame.length & 1);
        elapsedMs += len / BYTES_PER_MS;
        boolean voiced = calcAmpValue(frame, len) >= threshold;
        if (fired) {
            return 0;
        }
        if (voiced) {
            silenceMs = 0;
            speechStarted = true;
            if (!talking) {
                talking = true;
                return 4;
            }
            return 0;
        }
        talking = false;
        if (!speechStarted) {
            if (VadClientConfig.vadValueIsOn(bosMs) && elapsedMs >= bosMs) {
                fired = true;
                return 1;
            }
            return 0;
        }
        silenceMs += len / BYTES_PER_MS;
        if (VadClientConfig.vadValueIsOn(eosMs) && silenceMs >= eosMs) {
            fired = true;
            return 2;
        }
        return 5;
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
