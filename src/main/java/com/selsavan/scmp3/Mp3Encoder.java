/*
 * A Java front end to the native LAME library that turns builder settings into native arguments. A
 * caller constructs it, which configures it, then encodes sample buffers, flushes the remaining
 * output and closes it. The native methods are static and receive no instance, so any encoder
 * state lives in native code and is shared by every Mp3Encoder object.
 */
package com.selsavan.scmp3;

public class Mp3Encoder {

    static {
        // The library is loaded when the class loads; if it is absent, class initialization fails
        // with an UnsatisfiedLinkError.
        System.loadLibrary("androidlame");
    }

    public Mp3Encoder(LameBuilder builder) {
        configure(builder);
    }

    /**
     * The arguments are positional, so their order must match the native initialize signature
     * exactly.
     */
    public final void configure(LameBuilder builder) {
        initialize(
                builder.inChannels,
                builder.inSamplerate,
                builder.outChannels,
                builder.outBitrate,
                builder.scaleInput,
                modeToInt(builder.mode),
                vbrModeToInt(builder.vbrMode),
                builder.vbrQuality,
                builder.lowpassFreq,
                builder.highpassFreq,
                builder.ath,
                builder.id3,
                builder.title,
                builder.artist,
                builder.album,
                builder.year,
                builder.comment);
    }

    /**
     * The native return value is passed back unchanged, and the caller's arrays go straight to
     * native code.
     */
    public int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf) {
        return lameEncode(buffer_l, buffer_r, samples, mp3buf);
    }

    public int flush(byte[] mp3buf) {
        return lameFlush(mp3buf);
    }

    public void close() {
        lameClose();
    }

    /**
     * The enum is mapped to integer codes for the native side; the value 2 is not used by any
     * case. A null mode throws NullPointerException at the switch.
     */
    public static int modeToInt(LameBuilder.Mode mode) {
        switch (mode) {
            case STEREO:
                return 0;
            case JSTEREO:
                return 1;
            case MONO:
                return 3;
            case DEFAULT:
                return 4;
            default:
                return -1;
        }
    }

    /**
     * A null vbrMode likewise throws NullPointerException at the switch.
     */
    public static int vbrModeToInt(LameBuilder.VbrMode vbrMode) {
        switch (vbrMode) {
            case VBR_OFF:
                return 0;
            case VBR_MTRH:
                return 4;
            case VBR_ABR:
                return 3;
            case VBR_RH:
                return 2;
            case VBR_DEFAUT:
                return 6;
            default:
                return -1;
        }
    }

    public static native int lameEncode(short[] leftBuf, short[] rightBuf, int bufSize, byte[] mp3buf);

    public static native void initialize(int inChannels,
                                         int inSamplerate,
                                         int outChannels,
                                         int outBitrate,
                                         float scaleInput,
                                         int mode,
                                         int vbrMode,
                                         int vbrQuality,
                                         int lowpassFreq,
                                         int highpassFreq,
                                         int ath,
                                         int id3,
                                         String title, String artist, String album, String year, String comment
    );

    public static native void lameClose();

    public static native int lameFlush(byte[] mp3buf);
}
