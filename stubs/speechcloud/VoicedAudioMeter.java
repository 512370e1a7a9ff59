// Stand-in for the cloud recognizer's audio front end: splits received PCM into voiced segments by loudness, no speech recognition.
package speechcloud;

/**
 * Reads 16 kHz 16-bit little-endian mono PCM in 20 ms frames. A frame is voiced when its RMS
 * amplitude reaches THRESHOLD; a segment starts at a voiced frame and ends after SEGMENT_GAP_MS
 * of unvoiced audio. Only measures, never guesses words.
 */
public class VoicedAudioMeter {
    public static final int SAMPLE_RATE = 16000;
    public static final int FRAME_SAMPLES = 320; // 20 ms
    public static final int THRESHOLD = 400;
    public static final int SEGMENT_GAP_MS = 600;

    /** Receives segment events while audio is fed. */
    public interface Events {
        /** the open segment grew by another voiced stretch */
        void onSegmentProgress(Segment segment);

        /** the segment ended with SEGMENT_GAP_MS of silence, or at the end of the stream */
        void onSegmentDone(Segment segment);
    }

    public static class Segment {
        public int index;
        public long startMs;
        public long endMs;
        public int voicedFrames;

        public double voicedSeconds() {
            return voicedFrames * 20 / 1000.0;
        }
    }

    private final Events events;
    private final short[] pending = new short[FRAME_SAMPLES];
    private int pendingCount;
    private byte carry = 0;
    private boolean hasCarry;

    public long framesTotal;
    public int segmentCount;
    private Segment open;
    private long silenceMs;
    private int framesSinceProgress;

    public VoicedAudioMeter(Events events) {
        this.events = events;
    }

    public long receivedMs() {
        return framesTotal * 20;
    }

    public void feed(byte[] pcm) {
        int i = 0;
        if (hasCarry && pcm.length > 0) {
            addSample((short) ((carry & 0xff) | (pcm[0] << 8)));
            hasCarry = false;
            i = 1;
        }
        for (; i + 1 < pcm.length; i += 2) {
            addSample((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
        }
        if (i < pcm.length) {
            carry = pcm[i];
            hasCarry = true;
        }
    }

    /** Closes the open segment, if any, at the end of the stream. */
    public void finish() {
        if (open != null) {
            Segment done = open;
            open = null;
            events.onSegmentDone(done);
        }
    }

    private void addSample(short s) {
        pending[pendingCount++] = s;
        if (pendingCount == FRAME_SAMPLES) {
            pendingCount = 0;
            frame();
        }
    }

    private void frame() {
        double sum = 0;
        for (short s : pending) {
            sum += (double) s * s;
        }
        boolean voiced = Math.sqrt(sum / FRAME_SAMPLES) >= THRESHOLD;
        long frameStartMs = framesTotal * 20;
        framesTotal++;
        if (voiced) {
            silenceMs = 0;
            if (open == null) {
                open = new Segment();
                open.index = ++segmentCount;
                open.startMs = frameStartMs;
                framesSinceProgress = 0;
            }
            open.voicedFrames++;
            open.endMs = frameStartMs + 20;
        } else if (open != null) {
            silenceMs += 20;
            if (silenceMs >= SEGMENT_GAP_MS) {
                Segment done = open;
                open = null;
                events.onSegmentDone(done);
                return;
            }
        }
        // a partial result every 0.4 s of audio while a segment is open
        if (open != null && ++framesSinceProgress >= 20) {
            framesSinceProgress = 0;
            events.onSegmentProgress(open);
        }
    }
}
