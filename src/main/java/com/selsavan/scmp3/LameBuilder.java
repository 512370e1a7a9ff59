package com.selsavan.scmp3;

/**
 * The settings of a LAME encoder, handed to Mp3Encoder by build(). Unset values keep LAME's own
 * choice: a mode of DEFAULT, a frequency of 0 and an ath or id3 of 0 leave LAME's default, and
 * id3 1 writes the tag fields.
 */
public class LameBuilder {

    public enum Mode {
        STEREO, JSTEREO, MONO, DEFAULT
    }

    public enum VbrMode {
        VBR_OFF, VBR_MTRH, VBR_ABR, VBR_RH, VBR_DEFAUT
    }

    public int inChannels = 2;
    public int inSamplerate = 44100;
    public int outChannels = 2;
    public int outBitrate = 128;
    public int outSampleRate = 0;
    public float scaleInput = 1;
    public Mode mode = Mode.DEFAULT;
    public VbrMode vbrMode = VbrMode.VBR_OFF;
    public int vbrQuality = 5;
    public int lowpassFreq = 0;
    public int highpassFreq = 0;
    public int ath = 0;
    public int id3 = 0;
    public String title;
    public String artist;
    public String album;
    public String year;
    public String comment;

    public LameBuilder setInSampleRate(int inSampleRate) {
        this.inSamplerate = inSampleRate;
        return this;
    }

    public LameBuilder setOutChannels(int outChannels) {
        this.outChannels = outChannels;
        return this;
    }

    public LameBuilder setOutBitrate(int outBitrate) {
        this.outBitrate = outBitrate;
        return this;
    }

    /**
     * Kept with the settings; the encoder lets LAME pick the output rate for the bitrate.
     */
    public LameBuilder setOutSampleRate(int outSampleRate) {
        this.outSampleRate = outSampleRate;
        return this;
    }

    public Mp3Encoder build() {
        return new Mp3Encoder(this);
    }
}
