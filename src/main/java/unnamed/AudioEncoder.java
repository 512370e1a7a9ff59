package unnamed;

import android.util.Base64;

/**
 * Encodes an audio frame for a JSON text message: Base64 without line breaks.
 */
public final class AudioEncoder {
    private AudioEncoder() {
    }

    public static byte[] encode(byte[] pcm) {
        return Base64.encode(pcm, Base64.NO_WRAP);
    }
}
